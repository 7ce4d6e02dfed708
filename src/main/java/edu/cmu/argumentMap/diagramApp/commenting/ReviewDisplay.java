/*
 * Lays out one review request as a panel: a header row with an icon, the review title and the
 * deadline, then the requesting author, the quoted request text and a closing instruction. All
 * cells share one GridBagConstraints object, so each setting stays in force for later add calls
 * until it is set again.
 */
package edu.cmu.argumentMap.diagramApp.commenting;

import edu.cmu.argumentMap.diagramModel.commentary.ReviewMessage;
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

public class ReviewDisplay extends JPanel {
	
	
	public ReviewDisplay(ReviewMessage msg) {
		super(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		
		setBackground(Color.WHITE);
		setForeground(Color.WHITE);
		
		// One 9-point font, derived from a fresh label's default font, is reused for the deadline,
		// the author line, the request text (in italics) and the instruction.
		Font smallFont= new JLabel().getFont().deriveFont(9.0f);
		
		// Add icon
		c.insets = new Insets(3, 3, 3, 3);
		Image i = ImageUtils.getImage(this, "vote.gif");
		ImageIcon voteIcon = new ImageIcon(i);
		add(new JLabel(voteIcon), c);
		
		// Add vote title, in bold and blue
		JLabel voteTitle = new JLabel("REVIEW: " + msg.getTitle());
		Font titleFont = voteTitle.getFont().deriveFont(Font.BOLD, 16.0f);
		voteTitle.setFont(titleFont);
		voteTitle.setForeground(new Color(108, 113, 145));
		voteTitle.setBackground(Color.LIGHT_GRAY);
		
		c.insets = new Insets(3, 3, 3, 3);
		c.gridwidth = 3;
		add(voteTitle, c);
		
		
		// Call for vote glues here?
		c.gridwidth = 1;
		// The glue takes all spare width in the header row, which pushes the deadline label to the
		// right edge.
		c.weightx = 1.0f;
		add(Box.createHorizontalGlue(), c);
		
		// Time till vote expires
		c.weightx = 0.0f;
		c.anchor = GridBagConstraints.EAST;
		JLabel timeLeft = new JLabel(msg.getDeadlineString());
		timeLeft.setFont(smallFont);
		timeLeft.setForeground(Color.DARK_GRAY);
		timeLeft.setBackground(Color.LIGHT_GRAY);
		add(timeLeft, c);
		
		//Add a text block
		c.gridx = 2;
		// Starting in column 2 places the author line under the title rather than under the icon.
		c.gridy = 1;
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.WEST;
		JLabel requestor = new JLabel(msg.getAuthor() + " requests that");
		requestor.setFont(smallFont);
		requestor.setForeground(Color.DARK_GRAY);
		requestor.setBackground(Color.LIGHT_GRAY);
		add(requestor, c);
		
		c.gridx = 2;
		c.gridy = 2;
		c.gridwidth = 1;
		// A 20-pixel strut in column 2 indents the request text, which starts in column 3.
		add(Box.createHorizontalStrut(20), c);
		
		c.gridx = 3;
		c.gridy = 2;
		c.gridwidth = 3;
		// The text pane takes all spare height and fills its cell; weighty and fill are not reset,
		// so the instruction row keeps them too.
		c.weighty = 1.0f;
		c.fill = GridBagConstraints.BOTH;
		JTextPane text = new JTextPane();
		// A char followed by a String concatenates as text, so the request is wrapped in double
		// quotes.
		text.setText('"' + msg.getText() + '"');
		text.setEditable(false);
		text.setBackground(Color.WHITE);
		text.setFont(smallFont.deriveFont(Font.ITALIC));
		add(text, c);
		
		c.gridx = 3;
		c.gridy = 3;
		c.gridwidth = 3;
		JLabel instruction = new JLabel("is to be reviewed by you. Please comment by replying to the thread.");
		instruction.setFont(smallFont);
		instruction.setBackground(Color.LIGHT_GRAY);
		add(instruction, c);
	}
	
}
