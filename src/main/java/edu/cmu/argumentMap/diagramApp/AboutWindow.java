/*
 * Builds and shows a fixed-size, non-resizable window that stacks an image, the program name, a
 * version line and a citation text, each centred in a vertical box.
 */
package edu.cmu.argumentMap.diagramApp;

import edu.cmu.argumentMap.util.ImageUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class AboutWindow extends JFrame {
      
   public AboutWindow(String version, String buildNumber) {
      
      // Used both as the panel's preferred size and to place the window on screen, so changing
      // them moves the window too.
      final int width = 270;
      final int height = 200;
        
      JPanel p = new JPanel();
      p.setLayout(new BoxLayout(p, BoxLayout.PAGE_AXIS));
      p.add(Box.createRigidArea(new Dimension(10,10)));
   
      Image rm = ImageUtils.getImage(this, "rationalMind.png");
      JLabel rmj = new JLabel( new ImageIcon( rm));
      rmj.setAlignmentX(Component.CENTER_ALIGNMENT);
      p.add(rmj);
   
      p.add(Box.createRigidArea(new Dimension(10,10)));
   
      JLabel n = new JLabel("iLogos");
      n.setFont(new Font("Helvetica", Font.BOLD, 14));
      n.setAlignmentX(Component.CENTER_ALIGNMENT);
      p.add(n);
      
      p.add(Box.createRigidArea(new Dimension(10,10)));
      
      // For example, version 1.2 with build 345 gives "Version 1.2 (345)".
      String v = "Version " + version + " (" + buildNumber + ")";
      JLabel vl = new JLabel( v);
      vl.setFont( new Font("Helvetica", Font.PLAIN, 10));
      vl.setAlignmentX(Component.CENTER_ALIGNMENT);
      p.add(vl);
   
      p.add(Box.createRigidArea(new Dimension(10,10)));
      
      String c = "Sample, A. B.  (2006).  iLogos (Version "
         + version + ") [Computer software]. "
         + "Example City: Example University";
   
      JTextArea cl = new JTextArea( c);
      cl.setEditable( false);
      cl.setOpaque(false);
      // Word wrapping plus the 210 by 80 maximum keep BoxLayout from stretching the citation
      // across the panel, and the non-opaque setting lets the panel background show through.
      cl.setLineWrap( true);
      cl.setWrapStyleWord( true);
      cl.setMaximumSize(new Dimension(210, 80));
      cl.setFont( new Font("Helvetica", Font.PLAIN, 10));
      cl.setAlignmentX(Component.CENTER_ALIGNMENT);
      p.add(cl);
   
      p.add(Box.createRigidArea(new Dimension(40,40)));
  
      p.setPreferredSize(new Dimension(width,height));
   
      this.setContentPane(p);
      this.setResizable(false);
      this.pack();
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // Centres the window horizontally but puts its top a full height above the screen middle, so
      // its bottom sits on the centre line; on a 1920 by 1080 screen the corner lands at 825, 340.
      this.setLocation(screenSize.width/2 - width/2, 
         screenSize.height/2 - height);
      // The window is shown as soon as it is constructed, so callers need not call setVisible.
      this.setVisible(true);
   }
   
}
