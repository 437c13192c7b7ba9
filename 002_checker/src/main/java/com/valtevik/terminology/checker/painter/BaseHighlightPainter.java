package com.valtevik.terminology.checker.painter;

import com.valtevik.terminology.checker.painter.options.BackgroundStyle;
import com.valtevik.terminology.checker.painter.options.HighlightsColor;
import com.valtevik.terminology.checker.painter.options.TerminologyHighlightOptions;
import com.valtevik.terminology.checker.painter.options.TextDecorationSize;
import com.valtevik.terminology.checker.painter.options.TextDecorationStrokeStyle;
import com.valtevik.terminology.checker.painter.options.TextDecorationType;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.util.function.ToIntFunction;

import ro.sync.ecss.extensions.api.highlights.HighlightPainter;

/**
 * Paints the highlight of an incorrect term, as the highlight options ask: fills the text box with
 * the background color when the background style is not {@link BackgroundStyle#NONE}, then draws
 * the text decoration in the decoration color, with the chosen stroke and size. The subclasses
 * choose the colors of their severity.
 */
public abstract class BaseHighlightPainter implements HighlightPainter {

  /**
   * Length of one wave of the wavy underline, in pixels.
   */
  private static final int WAVE_LENGTH = 4;

  /**
   * The background color, or <code>null</code> when the background is not painted.
   */
  private final Color backgroundColor;

  /**
   * The decoration color, or <code>null</code> when no decoration is drawn.
   */
  private final Color decorationColor;

  /**
   * The decoration type.
   */
  private final TextDecorationType decorationType;

  /**
   * The thickness of the decoration line, in pixels.
   */
  private final int thickness;

  /**
   * The stroke of the decoration line.
   */
  private final Stroke stroke;

  /**
   * Constructor.
   * 
   * @param options       The highlight options.
   * @param severityColor Picks the color of the painter's severity from a set of colors.
   */
  protected BaseHighlightPainter(TerminologyHighlightOptions options, ToIntFunction<HighlightsColor> severityColor) {
    Color bg = null;
    if (options.getBackgroundStyle() != null
        && options.getBackgroundStyle() != BackgroundStyle.NONE
        && options.getTextBackgroundColor() != null) {
      bg = new Color(severityColor.applyAsInt(options.getTextBackgroundColor()));
    }
    this.backgroundColor = bg;

    TextDecorationType type = options.getTextDecorationType();
    this.decorationType = type != null ? type : TextDecorationType.NONE;
    Color decoration = null;
    if (decorationType != TextDecorationType.NONE && options.getTextDecorationColor() != null) {
      decoration = new Color(severityColor.applyAsInt(options.getTextDecorationColor()));
    }
    this.decorationColor = decoration;

    TextDecorationSize size = options.getTextDecorationSize();
    this.thickness = (size != null ? size : TextDecorationSize.MEDIUM).getThickness();
    this.stroke = createStroke(options.getTextDecorationStrokeType(), thickness);
  }

  /**
   * Creates the stroke of the decoration line.
   * 
   * @param strokeStyle The stroke style. <code>null</code> means {@link TextDecorationStrokeStyle#NORMAL}.
   * @param thickness   The line thickness, in pixels.
   * 
   * @return The stroke.
   */
  private static Stroke createStroke(TextDecorationStrokeStyle strokeStyle, int thickness) {
    float width = thickness;
    if (strokeStyle == TextDecorationStrokeStyle.DOTTED) {
      return new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
          new float[] {width, width}, 0f);
    } else if (strokeStyle == TextDecorationStrokeStyle.DASHED) {
      return new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
          new float[] {4 * width, 2 * width}, 0f);
    }
    return new BasicStroke(width);
  }

  @Override
  public void paint(Graphics g, Rectangle textBounds) {
    if (g == null || textBounds == null || textBounds.width <= 0 || textBounds.height <= 0) {
      return;
    }
    Graphics2D g2 = (Graphics2D) g.create();
    try {
      if (backgroundColor != null) {
        g2.setColor(backgroundColor);
        g2.fillRect(textBounds.x, textBounds.y, textBounds.width, textBounds.height);
      }
      if (decorationColor != null) {
        g2.setColor(decorationColor);
        g2.setStroke(stroke);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // The line stays inside the text box, at its bottom.
        int x1 = textBounds.x;
        int x2 = textBounds.x + textBounds.width;
        if (decorationType == TextDecorationType.WAVY_UNDERLINE) {
          int amplitude = Math.max(1, thickness);
          float baseY = textBounds.y + textBounds.height - amplitude - thickness / 2f;
          Path2D.Float wave = new Path2D.Float();
          wave.moveTo(x1, baseY);
          boolean up = true;
          for (int x = x1; x < x2; x += WAVE_LENGTH / 2) {
            float nextX = Math.min(x + WAVE_LENGTH / 2f, x2);
            wave.lineTo(nextX, up ? baseY + amplitude : baseY);
            up = !up;
          }
          g2.draw(wave);
        } else {
          float y = textBounds.y + textBounds.height - (thickness + 1) / 2f;
          g2.draw(new Line2D.Float(x1, y, x2, y));
        }
      }
    } finally {
      g2.dispose();
    }
  }
}
