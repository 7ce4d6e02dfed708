/*
 * Renders one message as a small card. The top row holds the author's picture, the bold author
 * name and the date, and the read-only message text fills a second row spanning all three columns.
 * Every value is read from the IMessage once, in the constructor, so the card does not follow
 * later changes to the message.
 */
package edu.cmu.argumentMap.diagramApp.commenting;

import edu.cmu.argumentMap.diagramModel.User;
import edu.cmu.argumentMap.diagramModel.commentary.IMessage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;

/**
 * This class displays a self-contained commentary message.
 */
public class MessageDisplay extends JPanel {

    public MessageDisplay(IMessage m) {
        super();
        // This layout is replaced by the GridBagLayout set before any child is added, so only the
        // grid governs placement.
        setLayout(new BorderLayout());
        setBackground(Color.WHITE);
        setForeground(Color.WHITE);

        // The icon
        JLabel icon = User.getUserPicture(m.getAuthor());
        icon.setBackground(Color.WHITE);

        // The sender name
        JLabel sender = new JLabel(m.getAuthor());
        // A bold version of the 9-point byline font; the date below uses the plain one.
        sender.setFont(AppearanceConstants.BYLINE_FONT.deriveFont(Font.BOLD));
        sender.setBackground(Color.WHITE);
        sender.setForeground(Color.DARK_GRAY);

        // The date
        JLabel date = new JLabel(m.getDate());
        date.setFont(AppearanceConstants.BYLINE_FONT);
        date.setForeground(Color.DARK_GRAY);
        date.setBackground(Color.WHITE);

        // the text
        JTextPane text = new JTextPane();
        text.setText(m.getText());
        text.setEditable(false);
        text.setFont(AppearanceConstants.DIALOG_FONT);
        text.setBackground(Color.WHITE);


        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        // The icon
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.insets = new Insets(3, 3, 3, 5);
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.WEST;
        add(icon, c);

        // The sender name
        c.gridx = 1;
        c.gridy = 0;
        c.gridwidth = 1;
        // Only the name column has horizontal weight, so the date is pushed to the right edge and
        // the icon keeps its preferred width.
        c.weightx = 1;
        c.insets = new Insets(3, 3, 3, 3);
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.SOUTHWEST;
        add(sender, c);
        // Reset so that the date column does not share the spare width.
        c.weightx = 0;

        // The date
        c.gridx = 2;
        c.gridy = 0;
        c.gridwidth = 1;
        c.insets = new Insets(3, 3, 3, 3);
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.SOUTHEAST;
        add(date, c);


        // The text
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 3;
        // A 7-pixel bottom inset and a 20-pixel right inset frame the text. Fill BOTH with weighty
        // 1 gives it all leftover space.
        c.insets = new Insets(3, 3, 7, 20);
        c.fill = GridBagConstraints.BOTH;
        c.weighty = 1.0;
        c.anchor = GridBagConstraints.NORTHEAST;
        add(text, c);

        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    }
}
