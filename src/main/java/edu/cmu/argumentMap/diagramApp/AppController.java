/*
 * Turns menu and toolbar requests into changes on the app's canvas. Font size, weight and posture
 * go straight to text-editable nodes: selected nodes change as a whole, while nodes being edited
 * change only their selected text. Page counts and magnet settings are built as commands and run
 * with doIt, with the current page counts passed in as the values to restore on undo.
 */
package edu.cmu.argumentMap.diagramApp;

import edu.cmu.argumentMap.command.Macro;
import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.diagramApp.gui.commands.EditCanvasSizeCommand;
import edu.cmu.argumentMap.diagramApp.gui.commands.EditMagnetMacroFactory;
import edu.cmu.argumentMap.diagramApp.gui.types.DiagramNode;
import edu.cmu.argumentMap.diagramApp.gui.types.FullNode;
import edu.cmu.argumentMap.diagramApp.gui.types.Magnetized;
import edu.cmu.argumentMap.diagramApp.gui.types.TextEditable;

import java.util.ArrayList;
import java.util.List;

/**
 * manages command on entire diagram
 */
public class AppController {

   private App app;

   public AppController(App app) {
      this.app = app;
   }

   public void setFontSize(int size) {
      for (TextEditable rn : getSelectedReasons()) {
         rn.setFontSize(size);
      }
      // The editing list scans all nodes, not just the selected ones, so a node holding the caret
      // is reached even when it is not selected.
      for (TextEditable rn : getEditingReasons()) {
         rn.setFontSizeForSelectedText(size);
      }
   }

   public void setFontBold(boolean isBold) {
      System.out.println("all nodes: " + getCanvas().getAllDiagramNodes().size() + "  selected nodes: " + getSelectedReasons().size() + "  editing nodes: " + getEditingReasons().size());
      for (TextEditable rn : getSelectedReasons()) {
         rn.setFontWeight(isBold);
      }
      for (TextEditable rn : getEditingReasons()) {
         rn.setFontWeightOfSelectedText(isBold);
      }
   }

   public void setFontItalic(boolean isItalic) {
      System.out.println("italic");
      for (TextEditable rn : getSelectedReasons()) {
         rn.setFontPosture(isItalic);
      }
      for (TextEditable rn : getEditingReasons()) {
         rn.setFontPostureOfSelectedText(isItalic);
      }
   }

   public void setHorizontalPages(int numPages) {
      // The current horizontal count is read before the command runs, which gives the command the
      // value to restore on undo.
      EditCanvasSizeCommand.getInstance(getCanvas(), app.getHistory(), EditCanvasSizeCommand.Orientation.HORIZONTAL, numPages, app.getCanvas().getNumHorizontalPages()).doIt();
   }

   public void setVerticalPages(int numPages) {
      EditCanvasSizeCommand.getInstance(getCanvas(), app.getHistory(), EditCanvasSizeCommand.Orientation.VERTICAL, numPages, app.getCanvas().getNumVerticalPages()).doIt();
   }

   public void setNumPages(int numH, int numV) {
      // Groups both page changes so that one undo reverses them together. Macro.doIt calls reDo on
      // each child rather than doIt, then adds only the macro to the history, and undo runs the
      // vertical change before the horizontal one.
      Macro m = new Macro("Set num pages", app.getHistory());
      m.addCommand(EditCanvasSizeCommand.getInstance(getCanvas(), app.getHistory(), EditCanvasSizeCommand.Orientation.HORIZONTAL, numH, app.getCanvas().getNumHorizontalPages()));
      m.addCommand(EditCanvasSizeCommand.getInstance(getCanvas(), app.getHistory(), EditCanvasSizeCommand.Orientation.VERTICAL, numV, app.getCanvas().getNumVerticalPages()));
      m.doIt();
   }

   public void setZoom(double magnification) {
      // Goes straight to the canvas, with no command object built here.
      getCanvas().setZoom(magnification);
   }

   public void setMagnetConfiguration(Magnetized.MagnetConfiguration config, List<Magnetized> magnets) {
      System.out.println("magnets " + config);
      EditMagnetMacroFactory.getInstance(getCanvas(), app.getHistory(), magnets, config).doIt();
   }

   private Canvas getCanvas() {
      return app.getCanvas();
   }

   // selected nodes whose text is not being edited
   private List<TextEditable> getSelectedReasons() {
      List<TextEditable> rns = new ArrayList();
      for (FullNode dn : getCanvas().getSelectedDiagramNodes()) {
         if (dn instanceof TextEditable) {
            TextEditable te = (TextEditable) dn;
            // Skips nodes in text-edit mode, so while the flags stay unchanged, this list and
            // getEditingReasons never share a node.
            if (te.getEditing() == false) {
               rns.add(te);
            }
         }
      }
      return rns;
   }

   // nodes whose text is being edited, i.e. the caret is in the text
   private List<TextEditable> getEditingReasons() {
      List<TextEditable> rns = new ArrayList();
      for (DiagramNode dn : getCanvas().getAllDiagramNodes()) {
         if (dn instanceof TextEditable) {
            TextEditable te = (TextEditable) dn;
            if (te.getEditing() == true) {
               rns.add(te);
            }
         }
      }
      return rns;
   }
   
}
