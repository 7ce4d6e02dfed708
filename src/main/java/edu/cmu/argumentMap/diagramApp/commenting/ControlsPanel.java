/*
 * Builds a reusable message-entry form. The top holds an optional one-line topic field and a
 * description label, the middle an eight-row word-wrapping editor, and the bottom an optional days
 * field followed by buttons the caller supplies. The caller picks which parts appear through the
 * constructor arguments and later reads the entries through getTopicInput, getInput and
 * getDeadline. clear empties the topic and message fields but leaves the days text as it is.
 */
package edu.cmu.argumentMap.diagramApp.commenting;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The master control panel for posting messages, which is configured
 * differently depending on context.
 */
public class ControlsPanel extends JPanel {

  /**
   * Created in makeTitle even when no topic title is given, so getTopicInput and clear always have
   * a field to use. The field is simply not placed in that case.
   */
  private JTextArea topic;
  private JTextArea postEditor;
  /**
   * Created in makeButtons whether or not hasDeadline is set, so getDeadline always has a widget
   * to read.
   */
  private JTextArea deadlineWidget;

  /**
   * Creates the controls for posting a message.
   * These controls are intended to be embedded in a TopicDisplay.
   */
  public ControlsPanel(String topicTitle, String descriptionTitle,
                       boolean hasDeadline, List<JButton> buttons) {
    // The sections are built north, then center, then south. The fields read by the getters exist
    // once this constructor returns.
    setLayout(new BorderLayout());
    setBackground(Color.WHITE);
    add(makeTitle(topicTitle, descriptionTitle), BorderLayout.NORTH);
    add(makeScrollableMessageArea(), BorderLayout.CENTER);
    add(makeButtons(hasDeadline, buttons), BorderLayout.SOUTH);
  }

  public void clear() {
    topic.setText("");
    postEditor.setText("");
  }

  public String getTopicInput() {
    return topic.getText();
  }

  /**
   * Retrieves the input of this message
   */
  public String getInput() {
    return postEditor.getText();
  }

  /**
   * Returns the user-specified deadline in days on this message.
   */
  public int getDeadline() {
    int deadline;
    try {
      // parseInt does not trim the text. Example: "5" gives 5, while " 5" or "abc" fall back to 2.
      // A value that parses, such as "-1" or "0", is returned unchanged.
      deadline = Integer.parseInt(deadlineWidget.getText());
    } catch (NumberFormatException exc) {
      // take default deadline if not parsable
      deadline = 2;
    }
    return deadline;
  }

  private JPanel makeTitle(String topicTitle, String descriptionTitle) {
    JLabel controlsTitle = new JLabel("Your reply:");
    controlsTitle.setAlignmentX(Component.LEFT_ALIGNMENT);
    controlsTitle.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 0));
    // The label's text ends up as topicTitle, which may be null.
    controlsTitle.setText(topicTitle);
    add(controlsTitle, BorderLayout.NORTH);

    JPanel topControls = new JPanel(new GridBagLayout());
    topControls.setBackground(Color.WHITE);
    GridBagConstraints c = new GridBagConstraints();
    c.anchor = GridBagConstraints.EAST;
    c.insets = new Insets(5,5,5,5);

    // input fields
    topic = new JTextArea(1, 30);
    topic.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));

    // topic title and topic field
    if (topicTitle != null) {
        // When topicTitle is null, neither this label nor the topic field joins the grid.
        topControls.add(controlsTitle, c);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.WEST;
        topControls.add(topic, c);
    }

    // description title
    c.weightx = 0.0;
    c.gridx = 0;
    c.anchor = GridBagConstraints.EAST;
    JLabel description = new JLabel(descriptionTitle);
    topControls.add(description, c);

    c.fill = GridBagConstraints.HORIZONTAL;
    c.gridx = 1;
    c.weightx = 1.0;
    // The glue takes the spare width beside the description label, which keeps the label at its
    // preferred width.
    topControls.add(Box.createHorizontalGlue(), c);
    return topControls;
  }

  private JScrollPane makeScrollableMessageArea() {
    postEditor = new JTextArea();
    postEditor.setEditable(true);
    postEditor.setWrapStyleWord(true);
    postEditor.setLineWrap(true);
    // Eight rows set the preferred height. The minimum size below keeps at least 120 pixels when
    // space is short.
    postEditor.setRows(8);
    JScrollPane editorScroller = new JScrollPane(postEditor,
                                                 JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                                                 JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    // The 8-pixel left gap matches the empty left borders of the title label and the button row.
    editorScroller.setBorder(BorderFactory.createCompoundBorder(
                                                                BorderFactory.createEmptyBorder(0, 8, 0, 0),
                                                                BorderFactory.createLineBorder(Color.LIGHT_GRAY)));
    editorScroller.setMinimumSize(new Dimension(0, 120));
    return editorScroller;
  }

  private Box makeButtons(boolean hasDeadline, List<JButton> buttons) {
    deadlineWidget = new JTextArea(1, 2);
    Box buttonsArea = Box.createHorizontalBox();

    // deadline widget
    if (hasDeadline) {
        buttonsArea.add(new JLabel("time limit: "));
        buttonsArea.add(deadlineWidget);
        // The field starts at 3. getDeadline uses 2 only when the text does not parse.
        deadlineWidget.setText("3");
        // Caps the field at its preferred size so the horizontal Box cannot stretch it across the
        // row.
        deadlineWidget.setMaximumSize(deadlineWidget.getPreferredSize());
        buttonsArea.add(new JLabel(" days"));
    }
    // The glue pushes the buttons to the right, after any deadline controls.
    buttonsArea.add(Box.createHorizontalGlue());
    // Buttons appear in list order. PostControls passes Post first, then Cancel.
    for (JButton b : buttons) {
        b.setBackground(Color.WHITE);
        buttonsArea.add(b);
    }
    buttonsArea.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 0));
    return buttonsArea;
  }
}
