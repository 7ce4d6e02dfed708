package edu.cmu.argumentMap.diagramApp.gui.inspectors;

import edu.cmu.argumentMap.util.JTextFieldFilter;
import edu.cmu.argumentMap.util.Shadow;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Panel which indicates the page size used to print the diagram.
 * Panel gives the number of horizontal and vertical pages and includes
 * a control for viewing and changing the page size. The control is a
 * small panel whose width and height correspond to the width and height
 * of the canvas on the computer screen, and which contains boxes which
 * correspond to pages. If the height and width are changed, each page
 * is forced to take up as much "window" room as possible (maintaining
 * the width:height proportions).
 *
 * @see 	JPanel, JComponent, Inspector
 */

public class CanvasSizePanel extends JPanel{
    
    private JTextField numVertical;
    private JTextField numHorizontal;
    private GridComp gridComp;
    private Inspector inspector;
    	
    /**
     * Last counts from canvasSizeChanged. GridComp compares clicks against them so it sends only
     * the dimensions that differ.
     */
    private int currentHorizontalPages;
    private int currentVerticalPages;
    
    public CanvasSizePanel(Inspector inspector){
        
        this.inspector = inspector;
        Font font = new Font("Helvetica", Font.PLAIN, 11);
        
        //width and height labels and text fields
        
        JLabel widthLabel = new JLabel("Width:");
        widthLabel.setFont(font);
        
        JLabel heightLabel = new JLabel("Height:");
        heightLabel.setFont(font);
        
        Dimension fieldSize = new Dimension(70,20);
        
        numHorizontal = new JTextField(3);
        numHorizontal.setDocument(new JTextFieldFilter(JTextFieldFilter.Filter.NUMERIC));
        numHorizontal.setFont(font);
        numHorizontal.setMinimumSize(fieldSize);
        numHorizontal.setPreferredSize(fieldSize);
        numHorizontal.setMaximumSize(fieldSize);
        
        numHorizontal.addKeyListener(new KeyListener(){
                    public void keyTyped(KeyEvent e) {
                        // The typed digit reaches the field after this event, so it is read later.
                        SwingUtilities.invokeLater(new Runnable(){
                            public void run() { setNumPages(numHorizontal.getText(), true); }
                        });
                    }
                    public void keyPressed(KeyEvent e) {}
                    public void keyReleased(KeyEvent e) {}
                });
        
        numVertical = new JTextField(3);
        numVertical.setDocument(new JTextFieldFilter(JTextFieldFilter.Filter.NUMERIC));
        numVertical.setFont(font);
        numVertical.setMinimumSize(fieldSize);
        numVertical.setPreferredSize(fieldSize);
        numVertical.setMaximumSize(fieldSize);
        
        numVertical.addKeyListener(new KeyListener(){
                 public void keyTyped(KeyEvent e) {
                     SwingUtilities.invokeLater(new Runnable(){
                         public void run() { setNumPages(numVertical.getText(), false); }
                     });
                 }
                 public void keyPressed(KeyEvent e) {}
                 public void keyReleased(KeyEvent e) {}
            });
        
        JPanel fieldPanel = new JPanel();
        fieldPanel.setLayout(new BoxLayout(fieldPanel, BoxLayout.PAGE_AXIS));
        
        widthLabel.setAlignmentX(LEFT_ALIGNMENT);
        heightLabel.setAlignmentX(LEFT_ALIGNMENT);
        numHorizontal.setAlignmentX(LEFT_ALIGNMENT);
        numVertical.setAlignmentX(LEFT_ALIGNMENT);
        
        fieldPanel.add(widthLabel);
        fieldPanel.add(numHorizontal);
        fieldPanel.add(heightLabel);
        fieldPanel.add(numVertical);
        
        // Fixed 90x65 px preview, which is its minimum, preferred and maximum size.
        gridComp = new GridComp(90,65);
        
        JPanel main = new JPanel();
        main.setLayout(new BoxLayout(main, BoxLayout.X_AXIS));
        main.add(Box.createRigidArea(new Dimension(4,4)));
        main.add(gridComp);
        main.add(Box.createRigidArea(new Dimension(10,10)));
        main.add(fieldPanel);
        main.add(Box.createHorizontalGlue());
        
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(Box.createRigidArea(new Dimension(4,4)));
        add(main);
        add(Box.createRigidArea(new Dimension(4,4)));
    }
    
    /**
     * setText raises no key events, so updating the fields here does not call back into the
     * inspector.
     */
    public void canvasSizeChanged(
        int numHorizontalPages, int numVerticalPages, PageFormat pageFormat){
        
        currentHorizontalPages = numHorizontalPages;
        currentVerticalPages = numVerticalPages;
        numHorizontal.setText(new Integer(numHorizontalPages).toString());
        numVertical.setText(new Integer(numVerticalPages).toString());
        gridComp.recalcSmallPaperSize(numHorizontalPages, numVerticalPages, pageFormat);
    }
    
    /**
     * Set the number of horizontal or vertical pages -- depending on value
     * of boolean.
     */
    private void setNumPages(String text, boolean isHorizontal){
        // Empty text is ignored. new Integer throws NumberFormatException on text it cannot parse,
        // such as digits beyond int range, and nothing here catches it.
        if ((text == null) || (text.equals(""))){
            return;
        }
        Integer number = new Integer(text);
        if (number == null){
            return;
        }
        int value = number.intValue();
        // Zero or negative counts are dropped.
        if (value > 0){
            if (isHorizontal){
                inspector.setNumHorizontalPages(value);
            }
            else{
                inspector.setNumVerticalPages(value);
            }
        }
    }
    
    class GridComp extends JComponent{
        
        private int gridHeight;          //height of the grid
        private int gridWidth;           //width of the grid
        private Dimension smallSize;     //size of the small paper
        private Dimension paperSize;     //size of the small paper times
        //number of pages.
        private Shadow shadow;
        private BufferedImage shadowImage;
        
        public GridComp(int width, int height){
            gridWidth = width;
            gridHeight = height;
            shadow = new Shadow(4, Color.BLACK, .7f);
            addMouseListener(new MouseListener(){
                            public void mouseReleased(MouseEvent e) {
                                calcNewPaperSize(e.getPoint());
                            }
                            public void mouseClicked(MouseEvent e) {}
                            public void mousePressed(MouseEvent e) {}
                            public void mouseEntered(MouseEvent e) {}
                            public void mouseExited(MouseEvent e) {}
                 });
        }
        
        @Override
        public Dimension getMinimumSize(){
            return new Dimension(gridWidth, gridHeight);
        }
        
        @Override
        public Dimension getPreferredSize(){
            return new Dimension(gridWidth, gridHeight);
        }
        
        @Override
        public Dimension getMaximumSize(){
            return new Dimension(gridWidth, gridHeight);
        }
        
        /**
         * Drawing order: gray base, shadow, white paper at the origin, then grid lines every
         * small-page step across the whole component.
         */
        public void paint(Graphics g){
            super.paint(g);
            Graphics2D g2 = (Graphics2D)g;
            int width = getWidth();
            int height = getHeight();
            
            //draw the base, gray rectangle
            g2.setColor(Color.LIGHT_GRAY);
            g2.fillRect(0,0,width, height);
            g2.setColor(Color.GRAY);
            g2.setStroke(new BasicStroke(1));
            g2.drawRect(0,0,width - 1, height - 1);
            
            //draw the shadow image
            g2.drawImage(shadowImage, 0, 0, null);
            
            //draw the paper
            if (paperSize != null){
                g2.setColor(Color.WHITE);
                g2.fillRect(0,0,(int)paperSize.getWidth(), (int)paperSize.getHeight());
            }
            
            //draw the smaller rectangles if they are set
            if (smallSize != null){
                g2.setColor(Color.GRAY);
                for(int y=0;y<height;y = (int) (y + smallSize.getHeight())){
                    g2.drawLine(0, y, width - 1, y);
                }
                for(int x=0;x<width;x = (int) (x + smallSize.getWidth())){
                    g2.drawLine(x, 0, x, height - 1);
                }
            }
        }
        
        /**
         * Get new paper size dimensions based on a point on the panel which
         * corresponds to a panel location. We pick the (n,m) which the point
         * enclosed within a rectangle of width n * (small "page" width) and height m * 
         * (small "page height").
         */
        private void calcNewPaperSize(Point2D p){
            // Counts the page edges up to the click. With a page width of 10 and x=25, colEdge
            // goes 0,0,10,20,30 and cols ends at 4, giving 3 columns (0–30 encloses 25). x=5 gives
            // 1 column, and so does x=0, where the loop does not run.
            int cols = 0;
            double colEdge = 0.;
            while(colEdge < p.getX()){
                colEdge = cols * smallSize.getWidth();
                cols++;
            }
            int rows = 0;
            double rowEdge = 0.;
            while(rowEdge < p.getY()){
                rowEdge = rows * smallSize.getHeight();
                rows++;
            }
            
            setNumPages(Math.max(1, cols - 1), Math.max(1, rows - 1));
        }
        
        /**
         * Do what we need to do if the number of pages changes.
         */
        private void setNumPages(int numH, int numV){
            // If both counts changed, one combined call is made. Otherwise only the changed
            // dimension is sent. If neither changed, nothing is sent.
            if ((numH != currentHorizontalPages) &&
                (numV != currentVerticalPages)){
                inspector.setNumPages(numH, numV);
            }
            else{
                if (numH != currentHorizontalPages){
                    inspector.setNumHorizontalPages(numH);
                }
                else if (numV != currentVerticalPages){
                    inspector.setNumVerticalPages(numV);
                }
            }
        }
        
        /**
         * Method to recalculate the size of the "sub" rectangles which constitute the
         * size of each page.
         */
        private void recalcSmallPaperSize(
            int numHorizontalPages, int numVerticalPages, PageFormat pageFormat){
            Dimension canvasSize = new Dimension(
                (int)pageFormat.getImageableWidth(), (int)pageFormat.getImageableHeight());
            // The factor 2 keeps the pages within half the grid each way, leaving room to click
            // larger counts. For a 90x65 grid, 2x1 pages and 468x648 imageable space: frac =
            // min(90/1872, 65/1296) ≈ 0.0481, small page 22x31, paper 44x31. A small page keeps at
            // least 1 px each way, however many pages there are.
            double frac = Math.min(
                gridWidth / (numHorizontalPages * 2 * canvasSize.getWidth()),
                gridHeight / (numVerticalPages * 2 * canvasSize.getHeight()));
            smallSize = new Dimension(
                Math.max(1, (int)(canvasSize.getWidth() * frac)),
                Math.max(1, (int)(canvasSize.getHeight() * frac)));
            
            this.paperSize = new Dimension(
                (int)smallSize.getWidth() * numHorizontalPages,
                (int)smallSize.getHeight() * numVerticalPages);
            
            // The shadow is built from a paper-sized image, so it lines up with the paper drawn at
            // the origin.
            BufferedImage buf = new BufferedImage(
                (int)paperSize.getWidth(), (int)paperSize.getHeight(), BufferedImage.TYPE_INT_RGB);
            buf.getGraphics().drawRect(0, 0, (int)paperSize.getWidth(), (int)paperSize.getHeight());
            shadowImage = shadow.createDropShadow(buf);
            
            repaint();
        }
        
    }
    
}
