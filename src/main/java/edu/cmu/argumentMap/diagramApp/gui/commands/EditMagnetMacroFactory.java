/*
 * Builds one undoable Macro that changes magnet configuration. For each affected node, the macro
 * first holds an EditArrowCommand that moves each connected arrow's end off its magnet and onto
 * the node. The magnet change follows those arrow commands. Both overloads find connected arrows
 * with getArrowsConnectedTo, which scans every diagram node on the canvas.
 */
package edu.cmu.argumentMap.diagramApp.gui.commands;

import edu.cmu.argumentMap.command.CommandHistory;
import edu.cmu.argumentMap.command.Macro;
import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.diagramApp.gui.commands.EditArrowCommand.End;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.ArrowNode;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.Magnet;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.MagnetInfo;
import edu.cmu.argumentMap.diagramApp.gui.types.DiagramNode;
import edu.cmu.argumentMap.diagramApp.gui.types.Magnetized;
import edu.cmu.argumentMap.diagramApp.gui.types.Magnetized.MagnetConfiguration;
import edu.cmu.argumentMap.util.UniqueId;

import java.util.ArrayList;
import java.util.List;

public class EditMagnetMacroFactory
{
	//moves all the arrows on magnet to the new magnet config
	public static Macro getInstance(Canvas canvas, CommandHistory history,
			List<Magnetized> magnets, MagnetConfiguration newMagnetConfig)
	{
		Macro macro = new Macro("Change magnets", history);
		for (Magnetized m : magnets)
		{
			// Each node's arrow commands are added before its magnet command: an arrow still on a
			// removed magnet would dissolve. Null is passed as the new magnet info.
			for (ArrowNode an : getArrowsConnectedTo(canvas, m))
			{
				Magnet mag = an.getMagnetConnectedToOn(m);
				// Compared by identity: an arrow whose from end is this magnet is edited at FROM,
				// and any other connected arrow at TO.
				End end = mag == an.getFrom() ? End.FROM : End.TO;
				// Both mag and m pass through getInstance's type checks, so each must be an
				// ArrowTargetNode or the call throws; both are then kept as ids.
				macro.addCommand(EditArrowCommand.getInstance(canvas, history,
						an.getId(), end, mag, m));
			}
			// The old configuration and magnet info are read from the node now, at the time the
			// macro is built, and not when it runs.
			macro.addCommand(EditMagnetsCommand.editMagnet(canvas, history, m
					.getId(), m.getMagnetConfig(), newMagnetConfig, m
					.getMagnetInfo(), null));
		}
		return macro;
	}

	public static Macro getInstance(Canvas canvas, CommandHistory history,
			UniqueId id, MagnetConfiguration oldMagnetConfig, 
			MagnetConfiguration newMagnetConfig, List<MagnetInfo> oldMagnets, 
			List<MagnetInfo> newMagnets)
	{
		Macro macro = new Macro("Change magnets", history);
		// The cast requires the node with this id to be Magnetized.
		Magnetized m = (Magnetized) canvas.getNode(id);
		for (ArrowNode an : getArrowsConnectedTo(canvas, m))
		{
			Magnet mag = an.getMagnetConnectedToOn(m);
			End end = mag == an.getFrom() ? End.FROM : End.TO;
			macro.addCommand(EditArrowCommand.getInstance(canvas, history, an.getId(),
					end, mag, m));
		}
		macro.addCommand(EditMagnetsCommand.editMagnet(canvas, history, id, 
				oldMagnetConfig, newMagnetConfig, oldMagnets, newMagnets));
		return macro;
	}

	private static List<ArrowNode> getArrowsConnectedTo(Canvas canvas,
			Magnetized m)
	{
		List<ArrowNode> arrows = new ArrayList<ArrowNode>();
		for (DiagramNode dn : canvas.getAllDiagramNodes())
		{
			if (dn instanceof ArrowNode)
			{
				// Prints each arrow's target node to standard output, including arrows that turn
				// out not to be connected to m.
				System.out.println(">arrow " + ((ArrowNode) dn).getToNode());
				ArrowNode a = (ArrowNode) dn;
				Magnet mag = a.getMagnetConnectedToOn(m);
				// A null magnet means this arrow has no end on m, so it is left out.
				if (mag != null)
					arrows.add(a);
			}

		}
		return arrows;
	}

}
