/*
 * Stand-in for the host editor, written for this project: the host program behind the plug-in API.
 */
package ro.sync.host;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ro.sync.ecss.extensions.api.node.AttrValue;
import ro.sync.ecss.extensions.api.node.AuthorDocument;
import ro.sync.ecss.extensions.api.node.AuthorElement;
import ro.sync.ecss.extensions.api.node.AuthorNode;

/**
 * A simple path expression: steps separated by "/" (child) or "//" (descendant), each an element
 * name or "*" with at most one predicate <code>[@attr='value']</code>, <code>[@attr="value"]</code>
 * or <code>[@attr]</code>. A leading "/" ties the first step to the root element; without it, or
 * with a leading "//", the path may start anywhere.
 */
public final class SimplePath {
  private static final Pattern STEP = Pattern.compile(
      "\\s*([^\\s\\[/]+)\\s*(?:\\[\\s*@([^\\s=\\]]+)\\s*(?:=\\s*(?:'([^']*)'|\"([^\"]*)\"))?\\s*\\])?\\s*");

  private final boolean fromRoot;
  private final List<Step> steps = new ArrayList<>();

  private static final class Step {
    /** <code>true</code> when this step follows "//" (descendant of the previous one). */
    boolean descendant;
    String name;
    String attribute;
    String value;

    boolean matches(AuthorNode node) {
      if (!(node instanceof AuthorElement)) {
        return false;
      }
      AuthorElement e = (AuthorElement) node;
      if (!"*".equals(name) && !(node instanceof HostElement && name.equals(((HostElement) node).getName()))) {
        return false;
      }
      if (attribute != null) {
        AttrValue v = e.getAttribute(attribute);
        return v != null && (value == null || value.equals(v.getValue()));
      }
      return true;
    }
  }

  private SimplePath(String expression) {
    String s = expression.trim();
    fromRoot = s.startsWith("/") && !s.startsWith("//");
    boolean descendant = !fromRoot;
    int i = s.startsWith("//") ? 2 : (fromRoot ? 1 : 0);
    while (i <= s.length()) {
      int next = nextSlash(s, i);
      Matcher m = STEP.matcher(s.substring(i, next));
      if (!m.matches()) {
        throw new IllegalArgumentException("Not a simple path: " + expression);
      }
      Step step = new Step();
      step.descendant = descendant;
      step.name = m.group(1);
      step.attribute = m.group(2);
      step.value = m.group(3) != null ? m.group(3) : m.group(4);
      steps.add(step);
      if (next >= s.length()) {
        break;
      }
      descendant = s.startsWith("//", next);
      i = next + (descendant ? 2 : 1);
    }
  }

  /**
   * @return The index of the next '/' outside a predicate, or the length.
   */
  private static int nextSlash(String s, int from) {
    boolean inPredicate = false;
    char quote = 0;
    for (int i = from; i < s.length(); i++) {
      char c = s.charAt(i);
      if (quote != 0) {
        if (c == quote) {
          quote = 0;
        }
      } else if (c == '\'' || c == '"') {
        quote = c;
      } else if (c == '[') {
        inPredicate = true;
      } else if (c == ']') {
        inPredicate = false;
      } else if (c == '/' && !inPredicate) {
        return i;
      }
    }
    return s.length();
  }

  /**
   * @param node The node.
   * @param expressions Simple path expressions; blank or invalid ones match nothing.
   * @return <code>true</code> when the node or one of its ancestors matches one of them.
   */
  public static boolean isCovered(AuthorNode node, List<String> expressions) {
    if (node == null || expressions == null) {
      return false;
    }
    for (String expression : expressions) {
      if (expression == null || expression.trim().isEmpty()) {
        continue;
      }
      SimplePath path;
      try {
        path = new SimplePath(expression);
      } catch (IllegalArgumentException e) {
        continue;
      }
      for (AuthorNode n = node; n != null; n = n.getParent()) {
        if (path.matches(n, path.steps.size() - 1)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * @return <code>true</code> when the node matches the step and the steps before it match its
   * ancestors.
   */
  private boolean matches(AuthorNode node, int stepIndex) {
    Step step = steps.get(stepIndex);
    if (!step.matches(node)) {
      return false;
    }
    AuthorNode parent = node.getParent();
    if (stepIndex == 0) {
      return !fromRoot || parent instanceof AuthorDocument;
    }
    if (!step.descendant) {
      return parent != null && matches(parent, stepIndex - 1);
    }
    for (AuthorNode a = parent; a != null; a = a.getParent()) {
      if (matches(a, stepIndex - 1)) {
        return true;
      }
    }
    return false;
  }
}
