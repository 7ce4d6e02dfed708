/*
 * Keeps the current user's name in one shared instance and builds small bordered picture labels
 * from per-user image files.
 */
package edu.cmu.argumentMap.diagramModel;

import edu.cmu.argumentMap.util.ImageUtils;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class User {
	private static User user = new User();
	
	private String userName;
		
	public static JLabel getUserPicture(String name){

		// The image comes from ImageUtils, keyed by this class and the name plus ".jpg".
		ImageIcon i = new ImageIcon( ImageUtils.getImage( User.class, name + ".jpg" ) );
		JLabel image = new JLabel(i);
		image.setMaximumSize(new Dimension(15, 20));
		image.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		return image;
	}
	
	public static User getInstance() {
		return user;
	}

	public void setUser ( String user ) {
		this.userName = user;
	}
	
	public String getUser ( ) {
		// setUser must run first, since new String on a null name throws NullPointerException.
		return new String( this.userName ); 
	}
	
	private User() {
	}
}
