package com.valtevik.terminology.checker.ui.progress;

import com.valtevik.terminology.checker.util.Strings;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import ro.sync.basic.util.URLUtil;
import ro.sync.ecss.extensions.commons.ui.OKCancelDialog;

/**
 * The Progress Dialog.
 */
public class ProgressDialog extends OKCancelDialog {

  /**
   * Serial version UID
   */
  private static final long serialVersionUID = 1L;
  
  /**
   * The progress bar.
   */
  private JProgressBar progressBar;
  
  /**
   * The label which present the current processed resource.
   */
  private JLabel currentProcessedResourceLabel;

  /**
   * Timer used to update resource information. Created by the first update and cancelled when the
   * dialog closes.
   */
  private Timer updateDescriptionTimer;
  
  /**
   * Task used to update resource information on {@link #updateDescriptionTimer}
   */
  private TimerTask updateDescriptionTask;
  
  
  /**
   * Modal dialog with a description label, an indeterminate progress bar and a one-line label for
   * the current resource; only the Cancel button is shown.
   */
  public ProgressDialog(JFrame parentFrame, String title, String description) {
    super(parentFrame, title, true);

    JPanel panel = new JPanel(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();

    JLabel taskNameLabel = new JLabel(description);
    Icon icon = null;
    try {
      // The look and feel may map this key to something other than an Icon, so the cast is guarded
      // and the label is then shown without an icon.
      icon = (Icon) UIManager.get("OptionPane.informationIcon");
    } catch (ClassCastException e) {
     // No icon.
    }
    if (icon != null) {
      taskNameLabel.setIcon(icon);
      taskNameLabel.setIconTextGap(7);
    }
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.insets = new Insets(0, 0, 7, 0);
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    panel.add(taskNameLabel, gbc);
    

    // Set the progress bar.
    progressBar = new JProgressBar();
    progressBar.setStringPainted(false);
    // Indeterminate because no total is known, so no percentage text is painted.
    progressBar.setIndeterminate(true);
    gbc.gridy ++;
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.insets = new Insets(7, 0, 0, 0);
    // Keeps the computed width but fixes the bar height to 15 pixels.
    progressBar.setPreferredSize(new Dimension(progressBar.getPreferredSize().width, 15));
    panel.add(progressBar, gbc);


    // The label starts empty, so its preferred height would be almost zero; reserving one font
    // line keeps the packed dialog from growing when text arrives.
    currentProcessedResourceLabel = new JLabel();
    Font font = currentProcessedResourceLabel .getFont();
    if(font != null) {
      FontMetrics fontMetrics = currentProcessedResourceLabel.getFontMetrics(font);
      if (fontMetrics != null) {
        int height = fontMetrics.getHeight();
        Dimension preferredSize = new Dimension(currentProcessedResourceLabel.getPreferredSize().width, height);
        currentProcessedResourceLabel.setPreferredSize(preferredSize);
      }
    }
    gbc.gridy ++;
    gbc.weightx = 0;
    gbc.insets = new Insets(5, 0, 0, 0);
    panel.add(currentProcessedResourceLabel, gbc);
    
    
    
    // Set main panel.
    this.add(panel);

    // The dialog only reports progress, so only Cancel is offered.
    getOkButton().setVisible(false);
    setResizable(false);
    pack();
    
    // Set after pack(), so these limits do not change the packed size.
    setMaximumSize(new Dimension(800, 266));
    setMinimumSize(new Dimension(400, 133));
    
    setLocationRelativeTo(parentFrame);
  }

  /**
   * Show the progress
   */
  public void showProgress() {
    // The dialog is modal, so setVisible(true) blocks until it closes; posting it to the event
    // thread lets the caller return at once and run its work.
    SwingUtilities.invokeLater(() -> {setVisible(true);});
  }

  /**
   * Register resource change.
   * 
   * @param precessedRes Resource to present on the dialog.
   */
  public void processedResourceChanged(final URL precessedRes) {
    // Only the latest resource is shown: a pending update is cancelled, so changes less than 20 ms
    // apart collapse into the last one.
    if (updateDescriptionTask != null) {
      updateDescriptionTask.cancel();
      updateDescriptionTask = null;
    }
    
    updateDescriptionTask = new TimerTask() {
      @Override
      public void run() {
        // A null URL leaves the previous text and tooltip in place. The label is updated on the
        // event thread.
        if (precessedRes != null) {
          SwingUtilities.invokeLater(() -> {
            currentProcessedResourceLabel.setText(processCurrentResourceLabelToPresent(precessedRes));
            currentProcessedResourceLabel.setToolTipText(precessedRes.toExternalForm());
          });
        }
      }
    };
    if (updateDescriptionTimer == null) {
      updateDescriptionTimer = new Timer(false);
    }
    updateDescriptionTimer.schedule(updateDescriptionTask, 20);
  }

  /**
   * Process the URL to fit on the dialog label.
   * 
   * @param precessedRes Resource to present.
   * 
   * @return The resource to present on the dialog.
   */
  private String processCurrentResourceLabelToPresent(final URL precessedRes) {
    // Get the description of the resource.
    String resToPresent = URLUtil.getDescription(precessedRes);

    // Null while the dialog is not displayable; the full description is then returned untruncated.
    Graphics graphics = getGraphics();
    if (graphics != null) {
      // When dialog is visible.
      FontMetrics fontMetrics = graphics.getFontMetrics();
      // Shortened to the label's current width, which is 0 before layout.
      resToPresent = Strings.getURLToFitInWidth(resToPresent, fontMetrics, currentProcessedResourceLabel.getWidth());
    }
    return resToPresent;
  }

  /**
   * Close the dialog on EDT
   */
  public void close() {
    // Called on the worker thread, like processedResourceChanged, which creates the timer again
    // for a later run.
    if (updateDescriptionTimer != null) {
      updateDescriptionTimer.cancel();
      updateDescriptionTimer = null;
    }
    // Runs the dialog's cancel handling on the event thread, so this can be called from the worker
    // thread.
    SwingUtilities.invokeLater(() -> {doCancel();});
  }

  /**
   * Add cancel listener to dialog.
   * 
   * @param actionListener The listener.
   */
  public void addCancelListener(ActionListener actionListener) {
    getCancelButton().addActionListener(actionListener);
  }

}
