/*
 * Shows one discussion topic as a vertical stack: a title bar at index 0, one display per message,
 * and a bottom bar at the last index that is either the Reply/More button panel or a posting panel
 * that replaces it. Reply and the More menu's commands swap the button panel for a panel from
 * PostControls, and removePostingControls swaps it back. addMessage, toggleComments and paint all
 * rely on that order: the messages are the components between the first and the last. The title
 * bar's toggle hides or shows the messages and button panel, and paint draws separators or a
 * header edge to match.
 */
package edu.cmu.argumentMap.diagramApp.commenting;

import edu.cmu.argumentMap.diagramModel.User;
import edu.cmu.argumentMap.diagramModel.commentary.IMessage;
import edu.cmu.argumentMap.diagramModel.commentary.ModerateMessage;
import edu.cmu.argumentMap.diagramModel.commentary.ReviewMessage;
import edu.cmu.argumentMap.diagramModel.commentary.Topic;
import edu.cmu.argumentMap.diagramModel.commentary.VoteMessage;
import edu.cmu.argumentMap.util.ImageUtils;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.ScrollPaneConstants;

public class TopicDisplay extends JPanel implements ActionListener
{
	private CommentToggle commentsShowHide;
	/**
	 * Starts true, so messages first appear expanded; addMessage copies it into each new display's
	 * visibility.
	 */
	private boolean commentsShown = true;
	
	private Topic topic;
	
	private JPanel replyButtonPanel;
	private JButton replyButton;
	private JButton moreButton;
	
	private JPopupMenu moreMenu;
	private JMenuItem callVoteCommand;
	private JMenuItem reviewCommand;
	private JMenuItem moderateCommand;
	


	private JToggleButton openTopic;	
	/**
	 * Holds whichever posting panel is installed as the bottom bar, so removePostingControls
	 * removes that same panel.
	 */
	private JPanel postControls;
	
	public TopicDisplay(Topic newTopic) 
	{
		topic = newTopic;
		
		WidthwiseLayout layout = new WidthwiseLayout(this);		
		setLayout(layout);
		setBackground(Color.WHITE);
		setForeground(Color.WHITE);
		
		// The title bar must be added first, since paint and toggleComments treat component 0 as
		// the header; createTitleBar also creates commentsShowHide, which addMessage needs.
		JPanel titleBar = createTitleBar();
		add(titleBar);
		
		for(IMessage msg : topic.getMessages()) {
			add(createMessageDisplay(msg));
		}
		
		// BUTTONS BAR PANEL
		
		replyButton = new JButton("Reply");
		replyButton.addActionListener(this);
		replyButton.setBackground(Color.WHITE);
		
		moreButton = new JButton("More");
		moreButton.addActionListener(this);
		moreButton.setBackground(Color.WHITE);
		
		replyButtonPanel = new JPanel();
		replyButtonPanel.setBackground(Color.WHITE);
		replyButtonPanel.add(Box.createHorizontalGlue());
		replyButtonPanel.add(replyButton);
		replyButtonPanel.add(moreButton);
		// Added last so it ends the stack; addMessage inserts new messages just before it.
		add(replyButtonPanel);
		
		// Fill up the different controls for each sort of message
		createMoreMenu();
		// Builds a default posting panel into postControls; each reply or menu command overwrites
		// that field with a panel from PostControls before adding it.
		createPostingControls();		
		
	}
	
	private JPanel createTitleBar() {
		// TITLE BAR PANEL
		JLabel topicTitle = new JLabel(topic.getSubject());
		topicTitle.setBackground(AppearanceConstants.TOPIC_TITLE_BACKGROUND);
		topicTitle.setForeground(Color.DARK_GRAY);
		topicTitle.setFont(AppearanceConstants.TOPIC_FONT);
		
		JLabel creator = new JLabel("created by: "+topic.getCreator());
		creator.setBackground(AppearanceConstants.TOPIC_TITLE_BACKGROUND);
		creator.setForeground(Color.GRAY);
		creator.setFont(AppearanceConstants.BYLINE_FONT);
		
		JLabel icon = User.getUserPicture(topic.getCreator());
		icon.setBackground(Color.WHITE);
		
		// Thread description
		JTextPane description = new JTextPane();
		description.setText(topic.getDescription());
		description.setBackground(AppearanceConstants.TOPIC_TITLE_BACKGROUND);
		description.setEditable(false);
		
		// The icon follows commentsShown, so the toggle starts with the open image.
		commentsShowHide = new CommentToggle();
		commentsShowHide.updateLabel();
			
		JPanel titleBar = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		titleBar.setBackground(AppearanceConstants.TOPIC_TITLE_BACKGROUND);
		
		c.insets = new Insets(3, 3, 3, 3);		
		
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.WEST;
		// Row 0 holds, from the left, the edge image, the toggle, the subject across columns 2-3
		// and the creator byline anchored east in column 4.
		titleBar.add(new JLabel(new ImageIcon(ImageUtils.getImage(TopicDisplay.class, "topic-edge.png"))), c);
		
		
		c.gridx = 1;
		c.gridy = 0;
		c.gridwidth = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.WEST;
		titleBar.add(commentsShowHide, c);

		c.gridx = 2;
		c.gridy = 0;
		c.gridwidth = 2;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.WEST;
		titleBar.add(topicTitle, c);
		
		c.gridx = 4;
		c.gridy = 0;
		c.gridwidth = 1;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.EAST;
		titleBar.add(creator, c);		
		
		c.gridx = 2;
		c.gridy = 1;
		c.gridwidth = 1;
		c.gridheight = 2;
		// This wider left inset stays on the constraints for the description and glue added after
		// the picture.
		c.insets = new Insets(3, 8, 3, 3);
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.EAST;
		titleBar.add(icon, c);
		// Reset so the following cells span one row; only the picture spans rows 1 and 2.
		c.gridheight = 1;
		
		c.gridx = 3;
		c.gridy = 1;
		c.gridwidth = 2;
		c.fill = GridBagConstraints.BOTH;
		// The description fills columns 3-4 of row 1 and takes all spare height.
		c.weighty = 1.0f;
		c.anchor = GridBagConstraints.NORTHWEST;
		titleBar.add(description, c);
		
		c.gridx = 3;
		c.gridy = 2;
		c.gridwidth = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		// The glue under the description takes all spare width in the title bar.
		c.weightx = 1.0f;
		c.weighty = 0.0f;
		c.anchor = GridBagConstraints.EAST;
		titleBar.add(Box.createHorizontalGlue(), c);
		
		c.gridx = 4;
		c.gridy = 2;
		c.gridwidth = 1;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.SOUTHEAST;
		
		return titleBar;
	}
	
	private void createMoreMenu() {

		// MORE MENU
		// Create the popup menu
		moreMenu = new JPopupMenu();
		callVoteCommand = new JMenuItem("Call Vote");
		callVoteCommand.addActionListener(this);
		moreMenu.add(callVoteCommand);
	
		reviewCommand = new JMenuItem("Request Review");
		reviewCommand.addActionListener(this);
		moreMenu.add(reviewCommand);
		
		moderateCommand = new JMenuItem("Request Moderation");
		moderateCommand.addActionListener(this);
		moreMenu.add(moderateCommand);
	}
	
	private void createPostingControls() {

		//POSTING PANEL
		postControls = new JPanel();
		postControls.setLayout(new BorderLayout());
		postControls.setBackground(Color.WHITE);
		postControls.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 0));
	
		JLabel postTitle = new JLabel("Enter your comments here:");
		postTitle.setAlignmentX(JLabel.LEFT_ALIGNMENT);
		postControls.add(postTitle, BorderLayout.NORTH);
		
		JTextArea postEditor = new JTextArea();
		postEditor.setEditable(true);
		postEditor.setWrapStyleWord(true);
		postEditor.setLineWrap(true);
		postEditor.setRows(7);
		JScrollPane editorScroller = new JScrollPane(postEditor, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		postEditor.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		editorScroller.setMinimumSize(new Dimension(0, 200));
		postControls.add(editorScroller, BorderLayout.CENTER);


		JButton postButton = new JButton("Post");
		postButton.addActionListener(this);
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(this);
		
		Box buttonsArea = Box.createHorizontalBox();
		buttonsArea.add(Box.createHorizontalGlue());
		buttonsArea.add(postButton);
		buttonsArea.add(cancelButton);
		postControls.add(buttonsArea, BorderLayout.SOUTH);
		
	}
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == replyButton) {
			
			// Removing the button panel first leaves the new posting panel as the single last
			// component, the slot addMessage and toggleComments expect for the bottom bar.
			remove(replyButtonPanel);
			postControls = PostControls.getMessageControls(this);
			add(postControls);
			invalidate();
			revalidate();
		}
		else if(e.getSource() == moreButton) {	
			// Coordinates are relative to this panel: the button panel's offset plus the More
			// button's offset and width open the menu at the button's right edge, level with its
			// top; e.g. panel at (0, 300) and a button at x 120, y 5, width 60 give (180, 305).
			moreMenu.show(this, replyButtonPanel.getX() + moreButton.getX() + moreButton.getWidth(),
					replyButtonPanel.getY() + moreButton.getY());
		}
		else if(e.getSource() == callVoteCommand) {
			
			remove(replyButtonPanel);
			postControls = PostControls.getVoteControls(this);
			add(postControls);
			revalidate();
		}
		else if(e.getSource() == reviewCommand) {
			remove(replyButtonPanel);
			postControls = PostControls.getReviewControls(this);
			add(postControls);
			revalidate();
				
		}
		else if(e.getSource() == moderateCommand) {
			remove(replyButtonPanel);
			postControls = PostControls.getModerationControls(this);
			add(postControls);
			revalidate();
				
		}		
		else if(e.getSource() == openTopic) {
			toggleComments();
		}
	}

	/**
	 * Stores the message in the topic, then puts a display for its type before the bottom bar,
	 * shown only while the comments are.
	 */
	public void addMessage(IMessage msg) {
		topic.addMessage(msg);		
		JPanel display = createMessageDisplay(msg);
		display.setVisible(commentsShown);
		// Index count-1 puts the display just before the bottom bar, whether that is the button
		// panel or a posting panel; with a header, two messages and the bar (count 4) the new
		// display goes to index 3 and the bar moves to 4.
		add(display, getComponentCount() - 1);
		
		commentsShowHide.updateLabel();
	}
	
	/**
	 * A display for the message's type. Checks run in order and the first match wins; anything
	 * else gets a plain MessageDisplay.
	 */
	private JPanel createMessageDisplay(IMessage msg) {
		if(msg instanceof VoteMessage ) {
			return new VotingDisplay((VoteMessage)msg);
		}
		else if(msg instanceof ReviewMessage) {
			return new ReviewDisplay((ReviewMessage)msg);
		}
		else if(msg instanceof ModerateMessage) {
			return new ModerateDisplay((ModerateMessage)msg);
		}
		else {
			return new MessageDisplay(msg);
		}
	}
	
	public void removePostingControls() {
		// Reverses the reply and menu handlers: the posting panel leaves and the button panel
		// returns as the last component.
		remove(postControls);
		add(replyButtonPanel);
		doLayout();
		invalidate();
		revalidate();
	}
	
	
	public void paint(Graphics g) { 
		// Children paint first, so the lines below are drawn on top of them.
		super.paint(g) ;
		// Drawing on a copy keeps the antialiasing hint and strokes from carrying over into later
		// painting with g; dispose releases the copy.
		Graphics2D g2d = (Graphics2D)g.create();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
                RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setStroke(new BasicStroke(2.0f));
		g2d.setColor(Color.GRAY);
		
		int rightEdge = getWidth();
		Component header = getComponent(0);
		int headerBottom = header.getHeight() + header.getY();
		

		// Draw header bottom edges
		if(!commentsShown) {
			// When collapsed, a 2-pixel gray line marks the bottom of the header across the full
			// width.
			g2d.drawLine(0, headerBottom, rightEdge, headerBottom);
		}
		
		// Draw comments separators
		
		if(commentsShown) {
			// Set fruity parameters
			int leftEdge = 40;
			// Separators are thinner and lighter than the header edge, and start 40 pixels in to
			// leave the left margin open.
			g2d.setStroke(new BasicStroke(1.0f));
			g2d.setColor(Color.LIGHT_GRAY);
	
			Component[] messages = getComponents();
	
			// Indices 1 to length-2 are the messages; with a header, three messages and the bar
			// (length 5) lines go under components 1, 2 and 3, and with no messages nothing is
			// drawn.
			for(int i = 1; i < messages.length - 1; i++) {
				int bottomEdge = messages[i].getY() + messages[i].getHeight();
				g2d.drawLine(leftEdge, bottomEdge, rightEdge, bottomEdge);
			}
		}
		g2d.dispose();
	}
	
	public void toggleComments() {
		commentsShown = !commentsShown;
	
		Component[] messages = getComponents();
		// Same index range as paint, so the header and the bottom bar keep their visibility.
		for(int i = 1; i < messages.length - 1; i++) {
			messages[i].setVisible(commentsShown);
		}
		
		// The button panel is hidden along with the messages; while a posting panel holds the last
		// slot, the button panel is out of the container and the posting panel is left visible.
		replyButtonPanel.setVisible(commentsShown);
		invalidate();
		revalidate();
	}	
	
	private class CommentToggle extends JLabel implements MouseListener {
		/**
		 * True from a press on the label until the next release; only during that span do enter
		 * and exit change the color.
		 */
		boolean mouseDown = false;
		
		ImageIcon shown = new ImageIcon(ImageUtils.getImage(TopicDisplay.class, "topic-open.png"));
		ImageIcon hidden = new ImageIcon(ImageUtils.getImage(TopicDisplay.class, "topic-closed.png"));
		
		public CommentToggle() {
			setForeground(Color.BLUE);
			setFont(AppearanceConstants.BYLINE_FONT);
			addMouseListener(this);
			setIcon(shown);
		}

		/**
		 * Reads the outer commentsShown, so it must run after each change to that flag to keep the
		 * icon in step.
		 */
		public void updateLabel() {
			if(commentsShown) {
				setIcon(shown);
			}
			else {
				setIcon(hidden);
			}
		}
		
		public void mouseClicked(MouseEvent e) {
			// The panel is toggled first so updateLabel sees the new state.
			toggleComments();
			updateLabel();
		}
		
		public void mouseEntered(MouseEvent e) {
			if(mouseDown) {
				// Re-entering while still pressed restores the pressed color that mouseExited
				// cleared.
				setForeground(Color.MAGENTA);
			}
		}
		
		public void mouseExited(MouseEvent e) {
			if(mouseDown) {
				setForeground(Color.BLUE);
			}		
		}
		
		public void mousePressed(MouseEvent e) {
			mouseDown = true;
			setForeground(Color.MAGENTA);
		}		
		public void mouseReleased(MouseEvent e) {
			setForeground(Color.BLUE);
			mouseDown = false;
		}		
		
	}
	

}
