/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.ecss.extensions.commons.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A dialog with OK and Cancel buttons at the bottom; its content goes in the centre of the
 * content pane.
 */
public class OKCancelDialog extends JDialog {
  private static final long serialVersionUID = 1L;

  private final JButton okButton = new JButton("OK");
  private final JButton cancelButton = new JButton("Cancel");

  /**
   * @param parentFrame The parent frame, may be null.
   * @param title The title.
   * @param modal <code>true</code> for a modal dialog.
   */
  public OKCancelDialog(Frame parentFrame, String title, boolean modal) {
    super(parentFrame, title, modal);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(okButton);
    buttons.add(cancelButton);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    okButton.addActionListener(e -> doOK());
    cancelButton.addActionListener(e -> doCancel());
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        doCancel();
      }
    });
  }

  public JButton getOkButton() {
    return okButton;
  }

  public JButton getCancelButton() {
    return cancelButton;
  }

  /**
   * OK was pressed: closes the dialog.
   */
  protected void doOK() {
    setVisible(false);
    dispose();
  }

  /**
   * Cancel was pressed: closes the dialog.
   */
  protected void doCancel() {
    setVisible(false);
    dispose();
  }
}
