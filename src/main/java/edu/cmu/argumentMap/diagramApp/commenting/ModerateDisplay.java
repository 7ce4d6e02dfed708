/*
 * Renders a moderation request. The top row shows a vote icon and a bold "Moderation Requested"
 * heading, the next line names the requesting author in small type, and below that the reason
 * appears quoted and in italics, indented by a 20-pixel strut. The author and the text are read
 * from the ModerateMessage once, in the constructor.
 */
package edu.cmu.argumentMap.diagramApp.commenting;

import edu.cmu.argumentMap.diagramModel.commentary.ModerateMessage;
import edu.cmu.argumentMap.util.ImageUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;

/**
 * Displays a ModerateMessage.
 */
public class ModerateDisplay extends JPanel {

    public ModerateDisplay(ModerateMessage msg) {
        super(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        setBackground(Color.WHITE);
        setForeground(Color.WHITE);
        // Derived from a fresh JLabel's font at 9 points, which gives the same size as
        // AppearanceConstants.BYLINE_FONT.
        Font smallFont = new JLabel().getFont().deriveFont(9.0f);

        // Contains the vote icon
        c.insets = new Insets(3, 3, 3, 3);
        Image image = ImageUtils.getImage(this, "vote.gif");
        ImageIcon voteIcon = new ImageIcon(image);
        // gridx and gridy are still RELATIVE here, so the icon and then the heading fill row 0
        // from left to right.
        add(new JLabel(voteIcon), c);

        // Text indicating that this is a moderation request
        JLabel voteTitle = new JLabel("Moderation Requested");
        Font titleFont = voteTitle.getFont().deriveFont(Font.BOLD, 16);
        voteTitle.setFont(titleFont);
        voteTitle.setForeground(new Color(108, 113, 145));
        voteTitle.setBackground(Color.LIGHT_GRAY);
        c.insets = new Insets(3, 3, 3, 3);
        c.gridwidth = 3;
        add(voteTitle, c);

        // Blank space to occupy the first column of the next row
        c.gridwidth = 1;
        c.weightx = 1;
        // Because placement is still relative, this glue follows the heading on row 0, and its
        // weight takes that row's spare width.
        add(Box.createHorizontalGlue(), c);
        c.weightx = 0;

        // Text indicating who made the moderation request
        c.gridx = 2; c.gridy = 1; c.gridwidth = 2;
        c.anchor = GridBagConstraints.WEST;
        JLabel requestor = new JLabel(msg.getAuthor() + " has requested moderation due to");
        requestor.setFont(smallFont);
        requestor.setForeground(Color.DARK_GRAY);
        requestor.setBackground(Color.LIGHT_GRAY);
        add(requestor, c);

        // Left indentation below the "requestor" message
        c.gridx = 2;
        c.gridy = 2;
        c.gridwidth = 1;
        // The strut fills column 2 of row 2 and indents the reason, which starts at column 3.
        add(Box.createHorizontalStrut(20), c);

        // The reason given for moderation
        c.gridx = 3;
        c.gridy = 2;
        c.gridwidth = 3;
        // Only the reason cell has vertical weight, so extra height goes to it.
        c.weighty = 1;
        c.fill=GridBagConstraints.BOTH;
        JTextPane text = new JTextPane();
        // A char added to a String concatenates as text, so the result is the message text wrapped
        // in double quotes.
        text.setText('"'+msg.getText()+'"');
        text.setEditable(false);
        text.setBackground(Color.WHITE);
        text.setFont(smallFont.deriveFont(Font.ITALIC));
        add(text, c);
    }
}
