/*
 * Provides the inline form CommentaryDisplay mounts for starting a topic: a "Topic:" field with
 * Post and Cancel buttons. Post builds a Topic from the field text and the current user, adds it
 * to the display's Commentary and inserts a TopicDisplay at the top of the comment area. Both Post
 * and Cancel then clear the field, unmount the form from newTopicPanel and show the New Topic
 * button again. Post depends on setCommentary having run first, because it reads getCommentary.
 */
package edu.cmu.argumentMap.diagramApp.commenting;

import edu.cmu.argumentMap.diagramModel.User;
import edu.cmu.argumentMap.diagramModel.commentary.Topic;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * The control panel for creating a new topic in a commentary.
 */
public class NewTopicControls extends JPanel {

  private CommentaryDisplay commentaryDisplay;
  private JTextArea topic;
  private JTextArea postEditor;

  /**
   * Creates the controls for creating a new topic.
   */
  public NewTopicControls(CommentaryDisplay commentaryDisplay) {
      this.commentaryDisplay = commentaryDisplay;
      setLayout(new BorderLayout());
      setBackground(Color.WHITE);

      // input fields
      add(makeTitle(), BorderLayout.CENTER);
      add(makeButtons(), BorderLayout.SOUTH);
  }

  private void doPost() {
      // An empty field still produces a topic, because the name is not checked.
      String topicName = topic.getText();
      Topic newTopic = new Topic(topicName, User.getInstance().getUser());
      // Before setCommentary has run, getCommentary returns null and this call throws.
      commentaryDisplay.getCommentary().addTopic(newTopic);
      // Index 0 places the new topic first in the comment area.
      commentaryDisplay.commentArea.add(new TopicDisplay(newTopic), 0);
      removeMyself();
  }

  private void doCancel() {
      removeMyself();
  }


  private void removeMyself() {
      topic.setText("");
      // The same instance is mounted again on the next New Topic press, so the field is cleared
      // before the form is detached.
      commentaryDisplay.newTopicPanel.remove(this);
      commentaryDisplay.newButton.setVisible(true);
      // invalidate only marks the hierarchy stale; the change shows at the next validation.
      commentaryDisplay.invalidate();
  }


  /**
   * Retrieves the name of the newly created topic
   */
  public String getTopicName() {
    return topic.getText();
  }

  private JPanel makeTitle() {
    JPanel topControls = new JPanel(new GridBagLayout());
    topControls.setBackground(Color.WHITE);
    GridBagConstraints c = new GridBagConstraints();
    // The label cell uses these settings. The field cell then overrides gridx, fill, weightx and
    // anchor.
    c.anchor = GridBagConstraints.EAST;
    c.insets = new Insets(5,5,5,5);

    // input fields
    topic = new JTextArea(1, 30);
    topic.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));

    // topic title and topic field
    topControls.add(new JLabel("Topic:"), c);
    c.gridx = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 1.0;
    c.anchor = GridBagConstraints.WEST;
    topControls.add(topic, c);

    // trailing glue
    c.weightx = 0.0;
    c.gridx = 0;
    c.anchor = GridBagConstraints.EAST;
    c.fill = GridBagConstraints.HORIZONTAL;
    
    c.gridx = 1;
    c.weightx = 1.0;
    topControls.add(Box.createHorizontalGlue(), c);
    return topControls;
  }


  private Box makeButtons() {
      Box buttonsArea = Box.createHorizontalBox();

      JButton postButton = new JButton("Post");
      postButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
              doPost();
          }
      });
      postButton.setBackground(Color.WHITE);

      JButton cancelButton = new JButton("Cancel");
      cancelButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent ae) {
              doCancel();
          }
      });
      cancelButton.setBackground(Color.WHITE);

      // The leading glue right-aligns Post and Cancel.
      buttonsArea.add(Box.createHorizontalGlue());
      buttonsArea.add(postButton);
      buttonsArea.add(cancelButton);
      buttonsArea.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 0));
      return buttonsArea;
  }
}
