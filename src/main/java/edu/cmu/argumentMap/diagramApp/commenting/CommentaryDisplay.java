/*
 * Builds the commentary panel. The top row holds an icon, the commentary heading and a New Topic
 * button. The row below holds new-topic controls while a topic is being written, and under that is
 * a vertically scrolling column of TopicDisplay panels. setCommentary fills the heading and the
 * column from a Commentary. Pressing New Topic hides the button and mounts the shared
 * NewTopicControls in newTopicPanel. NewTopicControls then reaches back into the package-visible
 * fields commentArea, newTopicPanel and newButton to add the topic and restore the button.
 */
package edu.cmu.argumentMap.diagramApp.commenting;

import edu.cmu.argumentMap.diagramModel.commentary.Commentary;
import edu.cmu.argumentMap.diagramModel.commentary.Topic;
import edu.cmu.argumentMap.util.ImageUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Scrollable;

/**
 * This class displays a full commentary panel.  At present,
 * it has a fixed width (a fixed width that is treated as a maximum),
 * a vertical scroll bar when needed and no horizontal scroll bar.
 *
 */
public class CommentaryDisplay extends JPanel {

    /**
     * The commentary last passed to setCommentary, and null before the first call.
     * NewTopicControls reads it through getCommentary to attach new topics.
     */
    Commentary commentary;
    JPanel commentArea = new JPanel();
    JLabel header;
    JPanel headerPanel;
    JPanel newTopicPanel;
    JButton newButton;
    /**
     * One instance is created per display and is mounted again each time New Topic is pressed.
     */
    NewTopicControls newTopicControls;

    public CommentaryDisplay() {
        super();
        setLayout(new GridBagLayout());
        newTopicControls = new NewTopicControls(this);
        GridBagConstraints c = new GridBagConstraints();

        setBackground(AppearanceConstants.COMMENTARY_TITLE_BACKGROUND);
        setForeground(Color.WHITE);

        // The icon
        c.gridx = 0;
        c.gridy = 0;
        // The same GridBagConstraints object is reused for every cell, so later cells inherit any
        // field not reset, including these insets until the scroller zeroes them.
        c.insets = new Insets(3, 3, 3, 5);
        Image im = ImageUtils.getImage(this, "discussion.gif");
        add(new JLabel(new ImageIcon(im)), c);


        // The title
        c.gridx = 1;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
        c.weightx = 1;
        header = new JLabel();
        header.setFont(AppearanceConstants.COMMENTARY_TITLE_FONT);
        header.setBackground(Color.LIGHT_GRAY);
        header.setForeground(Color.WHITE);
        add(header, c);
        // Reset so that only the title column takes extra horizontal space, while the icon and the
        // button keep their preferred widths.
        c.weightx = 0;

        // The new button
        c.gridx = 2;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
        newButton = new JButton("New Topic");
        newButton.setBackground(AppearanceConstants.COMMENTARY_TITLE_BACKGROUND);
        newButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (e.getSource() == newButton) {
                    newButton.setVisible(false);
                    // The controls go into the row below the header. invalidate marks the layout
                    // stale so they appear at the next validation.
                    newTopicPanel.add(newTopicControls, BorderLayout.CENTER);
                    invalidate();
                }
            }
        });
        add(newButton, c);

        // This panel will contain the controls for creating a new topic
        c.gridx = 1;
        c.gridy = 1;
        // This row spans the title and button columns. An empty BorderLayout panel has no
        // preferred height, so the row takes no height until controls are mounted.
        c.fill = GridBagConstraints.BOTH;
        c.gridwidth = 2;
        newTopicPanel = new JPanel(new BorderLayout());
        newTopicPanel.setBackground(Color.LIGHT_GRAY);
        add(newTopicPanel, c);

        commentArea = new CommentaryScrollPanel();

        WidthwiseLayout layout = new WidthwiseLayout(commentArea);
        commentArea.setLayout(layout);
        commentArea.setBackground(Color.WHITE);
        commentArea.setForeground(Color.WHITE);

        // Vertical scrolling only. The horizontal bar is never shown because the view tracks the
        // viewport width.
        JScrollPane commentScroller
                = new JScrollPane(commentArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        c.insets = new Insets(0, 0, 0, 0);
        commentScroller.setOpaque(true);
        commentScroller.setBackground(Color.WHITE);
        commentScroller.setForeground(Color.WHITE);
        commentScroller.setBorder(BorderFactory.createEmptyBorder());
        c.gridx = 0;
        c.gridy = 2;
        c.fill = GridBagConstraints.BOTH;
        c.gridwidth = 3;
        // Only this row has vertical weight, so all extra height in the display goes to the topic
        // list.
        c.weighty = 1.0;
        c.insets = new Insets(0, 0, 0, 0);
        add(commentScroller, c);
    }


    /**
     * Sets the content for this display 
     * @param commentary
     */
    public void setCommentary(Commentary commentary) {
        // The old topic panels are cleared first, so a second call replaces the topics rather than
        // appending to them. A null commentary throws at getTopics after the area has already been
        // emptied.
        commentArea.removeAll();
        this.commentary = commentary;
        for (Topic it : commentary.getTopics()) {
            // One TopicDisplay is added per topic, in the order getTopics returns them.
            commentArea.add(new TopicDisplay(it));
        }
        header.setText(commentary.getHeading());
        // The inner panel's children changed and the header text may have changed width, so both
        // levels are revalidated.
        commentArea.revalidate();
        revalidate();
    }

    public Commentary getCommentary() {
        return commentary;
    }

    /**
     * An extension of JPanel to fit inside the desired JScrollPane scheme.
     */
    private class CommentaryScrollPanel extends JPanel implements Scrollable {

        /**
         * The preferred size, with the width capped at 300.
         */
        public Dimension getPreferredScrollableViewportSize() {
            // Example: a preferred width of 420 reports 300, while 250 stays 250. The height is
            // left unchanged.
            Dimension d = getPreferredSize();
            d.width = Math.min(d.width, 300);
            return d;
        }

        /**
         * Paging moves 150 pixels whatever the orientation or direction; unit scrolling moves 5.
         */
        public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
            return 150;
        }

        /**
         * False lets the panel grow taller than the viewport, and that is what produces vertical
         * scrolling.
         */
        public boolean getScrollableTracksViewportHeight() {
            return false;
        }

        /**
         * True forces the panel to the viewport's width, so the content never needs a horizontal
         * bar.
         */
        public boolean getScrollableTracksViewportWidth() {
            return true;
        }

        public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
            return 5;
        }
    }
}
