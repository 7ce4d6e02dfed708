/*
 * Shows one vote message as a panel with a header row, the vote text, and a row holding a results
 * button and a choice box for the current user's vote. Choosing an entry records it on the
 * VoteMessage under the current user. Pressing the results button shows a popup listing the vote
 * stored for each name in allVoters, and releasing it hides the popup again.
 */
package edu.cmu.argumentMap.diagramApp.commenting;

import edu.cmu.argumentMap.diagramModel.User;
import edu.cmu.argumentMap.diagramModel.commentary.VoteMessage;
import edu.cmu.argumentMap.util.ImageUtils;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.Popup;
import javax.swing.PopupFactory;

/**
 * Displays a voting message as a component that resembles
 * an abbreviated thread display (title bar, little description
 * of what it's about) with voting guidelines right in the
 * body of the panel. Other votes are discreetly mentioned
 * in the panel, but are hidden under a <b>vote results</b> panel,
 * wherein other people's votes are displayed.
 */
public class VotingDisplay extends JPanel implements ActionListener {

	private JButton resultsButton;
	private Popup resultsPopup;
	private JComboBox voteControl;
	private JLabel voteTally;
	
	
	private VoteMessage vote;
	
	/**
	 * Index 0, "--", is the entry selected when no recorded vote matches a choice.
	 */
	public static final String[] voteChoices = new String[] {
			"--", "Strongly Agree", "Agree", "No Opinion", "Disagree", "Strongly Disagree"
	};

	/**
	 * Returns the first index whose entry equals vote, else 0; e.g. "Agree" gives 2, while null or
	 * an unknown string gives 0, because equals with null is false.
	 */
	public static int findVoteIndex(String vote) {
		for(int i = 0; i < voteChoices.length; i++) {
			if(voteChoices[i].equals(vote)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Fixed list of names whose stored votes the results popup shows, one row each.
	 */
	public static final String[] allVoters = {
		"Alex", "Blake", "Casey", "Drew"
	};	
	
	
	public VotingDisplay(VoteMessage m) {
		super(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		
		vote = m;
		
		setBackground(Color.WHITE);
		setForeground(Color.WHITE);
		
		// Add icon
		c.insets = new Insets(3, 3, 3, 3);
		Image im = ImageUtils.getImage(this, "vote.gif");
		ImageIcon i = new ImageIcon(im);
		add(new JLabel(i), c);
		
		// Add vote title, in bold and blue
		JLabel voteTitle = new JLabel("VOTE: " + vote.getTitle());
		Font titleFont = voteTitle.getFont().deriveFont(Font.BOLD, 16.0f);
		voteTitle.setFont(titleFont);
		voteTitle.setForeground(new Color(108, 113, 145));
		voteTitle.setBackground(Color.WHITE);
		
		c.insets = new Insets(3, 3, 3, 3);
		c.gridwidth = 2;
		add(voteTitle, c);
		
		
		// Call for vote glues here?
		c.gridwidth = 1;
		c.weightx = 1.0f;
		// The glue takes the header row's spare width, pushing the tally image and deadline to the
		// right.
		add(Box.createHorizontalGlue(), c);
		
		
		// Star icon for the vote tally
		c.weightx = 0.0f;
		// The tally label starts with the stars/0.gif image.
		voteTally = new JLabel(new ImageIcon(ImageUtils.getImage(VotingDisplay.class, "stars/0.gif")));
		add(voteTally, c);
		
		
		// Time till vote expires
		c.anchor = GridBagConstraints.EAST;
		JLabel timeLeft = new JLabel(vote.getDeadlineString());
		Font timeFont = timeLeft.getFont().deriveFont(9.0f);
		timeLeft.setFont(timeFont);
		timeLeft.setForeground(Color.DARK_GRAY);
		timeLeft.setBackground(Color.LIGHT_GRAY);
		add(timeLeft, c);
		
		//Add a text block
		c.gridx = 1;
		c.gridy = 1;
		c.gridwidth = 3;
		c.weighty = 1.0f;
		// The vote text spans columns 1-3 of row 1 and takes all spare height.
		c.fill = GridBagConstraints.BOTH;
		JTextPane text = new JTextPane();
		text.setText(vote.getText());
		text.setEditable(false);
		text.setBackground(Color.WHITE);
		add(text, c);
			
		// Add vote combo box
		c.gridwidth = 3;
		c.weighty = 0.0f;
		c.fill = GridBagConstraints.NONE;
		
		c.gridx = 1;
		// Row 2 stays empty; the label, results button and choice box sit in row 3, in columns 1,
		// 2 and 3.
		c.gridy = 3;
		c.gridwidth = 1;
		JLabel yourVoteLabel = new JLabel("Your Vote:");
		yourVoteLabel.setFont(yourVoteLabel.getFont().deriveFont(9.0f));
		c.anchor = GridBagConstraints.EAST;
		
		add(yourVoteLabel, c);
				
		c.gridwidth = 1;
		c.gridx = 2;
		c.gridy = 3;		
		resultsButton = new JButton("Show Results");
		resultsButton.addMouseListener(
				new MouseAdapter() {
					public void mousePressed(MouseEvent e) {
						// Screen coordinates are used because the popup is placed on screen: it
						// opens at the button's right edge, level with its top.
						Point p = resultsButton.getLocationOnScreen();
						int x = p.x + resultsButton.getWidth();
						int y = p.y;
						// A new popup with freshly built results is made on each press, so it
						// lists the votes as stored at that moment.
						resultsPopup = PopupFactory.getSharedInstance().getPopup(
								VotingDisplay.this, new VotingResults(), x, y);
						resultsPopup.show();
					}
					
					public void mouseReleased(MouseEvent e) {
						// Hiding on release keeps the results visible only while the button is
						// held down.
						resultsPopup.hide();
					}
				});
		resultsButton.setBackground(Color.WHITE);
		c.anchor = GridBagConstraints.WEST;
		add(resultsButton, c);
		
		c.gridx = 3;
		c.gridwidth = 2;
		voteControl = new JComboBox(voteChoices);
		voteControl.setEditable(false);
		// The current user's stored vote picks the starting entry; this runs before the listener
		// is added, so the initial selection records nothing.
		voteControl.setSelectedIndex(findVoteIndex(vote.getVote(User.getInstance().getUser())));
		voteControl.setBackground(Color.WHITE);
		voteControl.addActionListener(this);
		add(voteControl, c);
	}
	
	private class VotingResults extends JPanel {
		public VotingResults() {
			setLayout(new FlowLayout());
			
			// Names and votes go into two vertical boxes side by side, so row i of each box
			// belongs to the same voter.
			Box votersList = Box.createVerticalBox();
			Box resultList = Box.createVerticalBox();
			
			for(int i = 0; i < allVoters.length; i++) {
				String userName = allVoters[i];
				
				JLabel name = new JLabel(userName);
				name.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 2));
				votersList.add(name);
				
				// The local label named vote hides the field, so the qualified name is needed to
				// reach the VoteMessage.
				JLabel vote = new JLabel(VotingDisplay.this.vote.getVote(userName));
				vote.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
				resultList.add(vote);
			}
			add(votersList);
			add(resultList);
		}
	}

	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == voteControl) {
			// Records the selected text as shown, including "--" when index 0 is picked.
			vote.recordVote(User.getInstance().getUser(), (String)voteControl.getSelectedItem());
		}
	}
}
