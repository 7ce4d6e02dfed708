/*
 * Builds the posting form a TopicDisplay shows for one of four kinds of post: vote, review,
 * moderation request or plain message. Each factory creates an empty instance, attaches a Post
 * action that turns the ControlsPanel input into the matching message type, and calls setup. setup
 * stores the parent TopicDisplay and creates the ControlsPanel with Post and Cancel buttons. Post
 * passes the message to parent.addMessage, and both Post and Cancel then clear the fields and call
 * parent.removePostingControls.
 */
package edu.cmu.argumentMap.diagramApp.commenting;

import edu.cmu.argumentMap.diagramModel.User;
import edu.cmu.argumentMap.diagramModel.commentary.IMessage;
import edu.cmu.argumentMap.diagramModel.commentary.Message;
import edu.cmu.argumentMap.diagramModel.commentary.ModerateMessage;
import edu.cmu.argumentMap.diagramModel.commentary.ReviewMessage;
import edu.cmu.argumentMap.diagramModel.commentary.VoteMessage;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The master control panel for posting messages, which is configured
 * differently depending on context.
 */
public class PostControls extends JPanel {

    /**
     * Set only in setup, which each factory calls before returning.
     */
    private TopicDisplay parent;
    private ControlsPanel controls;

    public static PostControls getVoteControls(final TopicDisplay parent) {
        PostControls pc = new PostControls();
        JButton post = new JButton("Post");
        // The listener reads pc.controls when it is clicked, not when it is created, so the
        // ControlsPanel built later in setup is in place by then.
        post.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // A vote carries the description text, the topic text and the deadline in days,
                // which is 2 when the days field does not parse.
                IMessage m = new VoteMessage(User.getInstance().getUser(),
                        pc.controls.getInput(), pc.controls.getTopicInput(), pc.controls.getDeadline());
                pc.parent.addMessage(m);
                pc.removeMyself();
            }
        });
        // Shows the topic field and a days field that starts at 3.
        pc.setup(parent, "Vote Topic:", "Vote Description:", true, post);
        return pc;
    }

    public static PostControls getReviewControls(final TopicDisplay parent) {
        PostControls pc = new PostControls();
        JButton post = new JButton("Post");
        post.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Same inputs as the vote post, but builds a ReviewMessage.
                IMessage m = new ReviewMessage(User.getInstance().getUser(),
                        pc.controls.getInput(), pc.controls.getTopicInput(), pc.controls.getDeadline());
                pc.parent.addMessage(m);
                pc.removeMyself();
            }
        });
        pc.setup(parent, "Review Topic:", "Review Description:", true, post);
        return pc;
    }

    public static PostControls getModerationControls(final TopicDisplay parent) {
        PostControls pc = new PostControls();
        JButton post = new JButton("Post");
        post.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // A moderation request carries only the author and the reason text; the topic and
                // deadline are not read.
                IMessage m = new ModerateMessage(User.getInstance().getUser(),
                        pc.controls.getInput());
                pc.parent.addMessage(m);
                pc.removeMyself();
            }
        });
        // A null topic title hides the topic field, and hasDeadline false hides the days field.
        pc.setup(parent, null, "Reason for Moderation:", false, post);
        return pc;
    }

    public static PostControls getMessageControls(final TopicDisplay parent) {
        PostControls pc = new PostControls();
        JButton post = new JButton("Post");
        post.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // A plain reply carries only the author and the text.
                Message m = new Message(User.getInstance().getUser(), pc.controls.getInput());
                pc.parent.addMessage(m);
                pc.removeMyself();
            }
        });
        pc.setup(parent, null, "Your reply:", false, post);
        return pc;
    }

    /**
     * Instances are created through the static factory methods above.
     */
    private PostControls() {
    }

    private void setup(TopicDisplay parent, String topicTitle, String descriptionTitle,
            boolean hasDeadline, JButton postButton) {
        this.parent = parent;
        setLayout(new BorderLayout());

        // Post is added before Cancel, which fixes their left-to-right order in ControlsPanel.
        List<JButton> buttons = new ArrayList<JButton>();
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {
                doCancel();
            }
        });
        buttons.add(postButton);
        buttons.add(cancelButton);
        controls = new ControlsPanel(topicTitle, descriptionTitle, hasDeadline, buttons);
        add(controls, BorderLayout.CENTER);
    }

    private void doCancel() {
        removeMyself();
    }

    private void removeMyself() {
        // Empties the topic and message fields before the parent detaches this panel. The days
        // text is left as typed.
        controls.clear();
        parent.removePostingControls();
    }
}
