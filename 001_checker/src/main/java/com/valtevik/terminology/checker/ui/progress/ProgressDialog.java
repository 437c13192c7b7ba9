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
 * Modal progress dialog.
 * 
 *
 */
public class ProgressDialog extends OKCancelDialog {

	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Progress bar
	 */
	private JProgressBar progressBar;

	/**
	 * Label to contain the name of the current processed resource.
	 */
	private JLabel currentProcessedResourceLabel;

	/**
	 * Timer used to update the processed resource description after a 20 ms
	 * delay, so that rapid changes don't block the UI thread. Created by the first change and
	 * cancelled when the dialog closes.
	 */
	private Timer updateDescriptionTimer;

	/**
	 * The timer task.
	 */
	private TimerTask updateDescriptionTask;

	/**
	 * Constructor.
	 * 
	 * @param parentFrame
	 *          The parent frame
	 * @param title
	 *          The dialog title.
	 * @param description
	 *          The description of the task that is about to run.
	 */
	public ProgressDialog(JFrame parentFrame, String title, String description) {
		// The dialog is modal (true), so setVisible(true) does not return until it closes.
		// showProgress and close therefore post their work with invokeLater rather than calling it
		// from the worker thread.
		super(parentFrame, title, true);
		JPanel panel = new JPanel(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();

		JLabel taskNameLabel = new JLabel(description);
		
		Icon icon = null;
		// Use UIManager.get() instead of UIManager.getIcon() because Nimbus will
		// throw a ClassCastException if the icon is not in the L&F
		try {
			icon = (Icon) UIManager.get("OptionPane.informationIcon");
		} catch (ClassCastException e) {
			// Maybe we are using a L&F which don't have this icon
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

		progressBar = new JProgressBar();
		progressBar.setStringPainted(false);
		// There is no percentage, only a moving bar plus the resource label below it.
		progressBar.setIndeterminate(true);
		
		gbc.gridy ++;
		gbc.weightx = 1;
	    gbc.weighty = 1;
		gbc.insets = new Insets(7, 0, 0, 0);
		// Keeps the natural width but fixes the bar height at 15 pixels.
		progressBar.setPreferredSize(new Dimension(progressBar.getPreferredSize().width, 15));
		panel.add(progressBar, gbc);
		currentProcessedResourceLabel = new JLabel();

		// Keep this component height fixed. We change its text rapidly 
		Font font = currentProcessedResourceLabel.getFont();
		// The height is pinned to one line of the label's font, so rapid text changes, including
		// empty text, do not resize the dialog. If the font or metrics are null, the default
		// preferred size stays.
		if (font != null) {
			FontMetrics fontMetrics = (currentProcessedResourceLabel.getFontMetrics(font));
			if (fontMetrics != null) {
				int height = fontMetrics.getHeight();
				Dimension preferredSize = new Dimension(
				    currentProcessedResourceLabel.getPreferredSize().width, height);
				currentProcessedResourceLabel.setPreferredSize(preferredSize);
			}
		}
		
		gbc.gridy ++;
		gbc.weightx = 0;
		gbc.insets = new Insets(5, 0, 0, 0);

		panel.add(currentProcessedResourceLabel, gbc);

		this.add(panel);
		
		// Only Cancel is shown. The dialog closes through close() or the Cancel button.
		getOkButton().setVisible(false);
		
		setResizable(false);
		
		pack();
		
	    setMaximumSize(new Dimension(800, 266));
	    setMinimumSize(new Dimension(400, 133));
		
		// Centered over the parent frame; a null parent centers it on the screen.
		setLocationRelativeTo(parentFrame);
	}

	/**
	 * Show the progress dialog.
	 */
	public void showProgress() {
		SwingUtilities.invokeLater(() -> {
			setVisible(true);
		});
	}

	/**
	 * The currently processed resource has changed.
	 * 
	 * @param precessedRes The newly processed resource.
	 */
	public void processedResourceChanged(URL precessedRes) {
		// Timer to report progress at 20ms
		if (updateDescriptionTask != null) {
			// Only the latest resource is shown. An update scheduled less than 20 ms ago is
			// cancelled, so a burst of calls ends in a single label change.
			updateDescriptionTask.cancel();
			updateDescriptionTask = null;
		}

		updateDescriptionTask = new TimerTask() {
			@Override
			public void run() {
				// A null URL leaves the previous text and tooltip in place. The label is updated on
				// the event thread.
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
	 * Process resource url to present in progress dialog. It's shortened if it's
	 * bigger than the width of the label.
	 * 
	 * @param precessedRes The processed resource url.
	 */
	private String processCurrentResourceLabelToPresent(URL precessedRes) {
		String resToPresent = URLUtil.getDescription(precessedRes);

		// getGraphics returns null until the dialog is displayable. In that case the full
		// description is returned unshortened.
		Graphics graphics = getGraphics();
		if (graphics != null) {
			FontMetrics fontMetrics = graphics.getFontMetrics();
			// Shortened to the label's current width, using the dialog's font metrics.
			resToPresent = Strings.getURLToFitInWidth(resToPresent, fontMetrics,
			    currentProcessedResourceLabel.getWidth());
		}
		return resToPresent;
	}

	/**
	 * Close the progress dialog.
	 */
	public void close() {
		// Called on the worker thread, like processedResourceChanged, which creates the timer again
		// for a later run.
		if (updateDescriptionTimer != null) {
			updateDescriptionTimer.cancel();
			updateDescriptionTimer = null;
		}
		SwingUtilities.invokeLater(() -> {			
			// Closing goes through doCancel on the event thread, since close is called from the
			// worker thread.
			doCancel();
		});
	}

	/**
	 * Add cancel listener.
	 * 
	 * @param actionListener The cancel listener.
	 */
	public void addCancelListener(ActionListener actionListener) {
		getCancelButton().addActionListener(actionListener);
	}
}
