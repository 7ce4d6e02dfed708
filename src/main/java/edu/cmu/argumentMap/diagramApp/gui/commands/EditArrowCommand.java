/*
 * Records a change to one end of an arrow so that it can be applied, undone and redone through a
 * command history. The factory methods accept each old and new end as a target node, a node id or
 * a point, and turn any node into its id. The constructor then stores each side either as an id or
 * as a copied point. doIt applies the new end and then adds the command to the history. reDo and
 * unDo both go through editArrow, which looks the arrow up on the canvas by id on every call and
 * attaches the edited end to a node or to a point.
 */
package edu.cmu.argumentMap.diagramApp.gui.commands;

import edu.cmu.argumentMap.command.Command;
import edu.cmu.argumentMap.command.CommandHistory;
import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.ArrowNode;
import edu.cmu.argumentMap.diagramApp.gui.types.ArrowTargetNode;
import edu.cmu.argumentMap.util.UniqueId;

import java.awt.geom.Point2D;

public final class EditArrowCommand implements Command
{
	/**
	 * Names which end of an arrow a command edits; each constant carries the lower-case word that
	 * toString returns and parse accepts.
	 */
	public enum End
	{
		FROM("from"), TO("to");

		private End(String s)
		{
			string = s;
		}

		/**
		 * parses a String into an End
		 *
		 * @param t
		 * @return End
		 * @throws IllegalArgumentException
		 *             if t is not a End
		 */
		public static End parse(String t)
		{
			// Matching is exact and case-sensitive, so "from" gives FROM but "FROM" reaches the
			// exception; a null t throws NullPointerException from equals.
			if (t.equals(FROM.toString()))
				return FROM;
			if (t.equals(TO.toString()))
				return TO;
			throw new IllegalArgumentException(t + " is not an End");
		}

		public String toString()
		{
			return string;
		}

		private final String string;
	}

	/**
	 * Serves either end through the end argument and checks the same way as editFrom and editTo; a
	 * null oldEnd or newEnd fails every instanceof test and so gets IllegalArgumentException.
	 */
	public static EditArrowCommand getInstance(Canvas canvas, CommandHistory history,
			UniqueId id, End end, Object oldEnd, Object newEnd)
	{
		// Invariant: If it is a end on a node, the object is an instance
		// of uniqueId
		// otherwise it is a pointDouble
		if (!(oldEnd instanceof ArrowTargetNode)
				&& !(oldEnd instanceof UniqueId) && !(oldEnd instanceof Point2D))
			throw new IllegalArgumentException(
					"oldEnd must be claimnode or Point");
		if (!(newEnd instanceof ArrowTargetNode)
				&& !(newEnd instanceof UniqueId) && !(newEnd instanceof Point2D))
			throw new IllegalArgumentException(
					"newEnd must be claimnode or Point");
		// Node ends are reduced to ids rather than kept as node references, so editArrow fetches
		// whichever node has that id on the canvas at the moment it is applied.
		if (oldEnd instanceof ArrowTargetNode)
			oldEnd = ((ArrowTargetNode) oldEnd).getId();
		if (newEnd instanceof ArrowTargetNode)
			newEnd = ((ArrowTargetNode) newEnd).getId();
		return new EditArrowCommand(canvas, history, id, end, oldEnd, newEnd);
	}

	public static EditArrowCommand editFrom(Canvas canvas,
			CommandHistory history, UniqueId id, Object oldFrom, Object newFrom)
	{
		// Invariant: If it is a end on a node, the object is an instance
		// of uniqueId
		// otherwise it is a pointDouble
		if (!(oldFrom instanceof ArrowTargetNode)
				&& !(oldFrom instanceof UniqueId)
				&& !(oldFrom instanceof Point2D))
			throw new IllegalArgumentException(
					"oldFrom must be claimnode or Point");
		if (!(newFrom instanceof ArrowTargetNode)
				&& !(newFrom instanceof UniqueId)
				&& !(newFrom instanceof Point2D))
			throw new IllegalArgumentException(
					"newFrom must be claimnode or Point");
		if (oldFrom instanceof ArrowTargetNode)
			oldFrom = ((ArrowTargetNode) oldFrom).getId();
		if (newFrom instanceof ArrowTargetNode)
			newFrom = ((ArrowTargetNode) newFrom).getId();
		return new EditArrowCommand(canvas, history, id, End.FROM, oldFrom,
				newFrom);
	}

	public static EditArrowCommand editTo(Canvas canvas,
			CommandHistory history, UniqueId id, Object oldTo, Object newTo)
	{
		// Invariant: If it is a end on a node, the object is an instance
		// of uniqueId
		// otherwise it is a pointDouble
		if (!(oldTo instanceof ArrowTargetNode) && !(oldTo instanceof UniqueId)
				&& !(oldTo instanceof Point2D))
			throw new IllegalArgumentException(
					"oldTo must be claimnode or Point");
		if (!(newTo instanceof ArrowTargetNode) && !(newTo instanceof UniqueId)
				&& !(newTo instanceof Point2D))
			throw new IllegalArgumentException(
					"newTo must be claimnode or Point");
		if (oldTo instanceof ArrowTargetNode)
			oldTo = ((ArrowTargetNode) oldTo).getId();
		if (newTo instanceof ArrowTargetNode)
			newTo = ((ArrowTargetNode) newTo).getId();
		return new EditArrowCommand(canvas, history, id, End.TO, oldTo, newTo);
	}

	public String toString()
	{
		return "Edited Arrow";
	}

	public UniqueId getArrowId()
	{
		return arrowId;
	}

	public UniqueId getOldEnd()
	{
		return oldEnd;
	}

	public UniqueId getNewEnd()
	{
		return newEnd;
	}

	public Point2D getOldPoint()
	{
		return oldPoint;
	}

	public Point2D getNewPoint()
	{
		return newPoint;
	}

	public End getEndEdited()
	{
		return editedEnd;
	}

	/**
	 * reDo runs before history.add, so if applying the edit throws, the command is never added to
	 * the history.
	 */
	public void doIt()
	{
		reDo();
		history.add(this);
	}

	public void reDo()
	{
		editArrow(getNewEnd(), getNewPoint());
	}

	public void unDo()
	{
		editArrow(getOldEnd(), getOldPoint());
	}

	/**
	 * The constructor fills either the id or the point for each side, so a non-null endId means a
	 * node end and otherwise the point is used; with neither set, a NullPointerException is
	 * thrown.
	 */
	private void editArrow(UniqueId endId, Point2D endPoint)
	{

		// Looked up again on each call instead of being held; the cast requires the node with this
		// id to be an ArrowNode.
		ArrowNode an = (ArrowNode) canvas.getNode(getArrowId());
		if (editedEnd == End.FROM)
		{
			if (endId != null)
			{
				// The stored id must resolve to an ArrowTargetNode, or the cast throws
				// ClassCastException.
				ArrowTargetNode cn = (ArrowTargetNode) canvas.getNode(endId);
				an.setFromNode(cn);
			} else
			{
				if (endPoint == null)
					throw new NullPointerException(
							"problem in EditArrowCommand");
				an.setFromPoint(endPoint);
			}
		} else if (editedEnd == End.TO)
		{
			if (endId != null)
			{
				ArrowTargetNode cn = (ArrowTargetNode) canvas.getNode(endId);
				an.setToNode(cn);
			} else
			{
				if (endPoint == null)
					throw new NullPointerException(
							"problm in EditArrowCommand");
				an.setToPoint(endPoint);
			}
		}
	}

	private EditArrowCommand(Canvas canvas, CommandHistory history, UniqueId id,
			End endEdited, Object oldEnd, Object newEnd)
	{
		this.canvas = canvas;
		this.history = history;
		this.arrowId = id;
		editedEnd = endEdited;
		// Each side ends up with exactly one of its id field or its point field non-null, and
		// editArrow relies on that to choose between a node and a point.
		if (oldEnd instanceof UniqueId)
			this.oldEnd = (UniqueId) oldEnd;
		else if (oldEnd instanceof Point2D)
		{
			Point2D p = (Point2D) oldEnd;
			// Copying into a new Point2D.Double means later changes to the caller's point object
			// do not alter what reDo or unDo restores.
			oldPoint = new Point2D.Double(p.getX(), p.getY());
		} else
		{
			// Rejects any end that is neither a UniqueId nor a Point2D; a null end throws
			// NullPointerException at getClass instead.
			System.err.println("oldFrom class " + oldEnd.getClass());
			String m = "oldFrom must be UniqueId or Point2D";
			throw new IllegalArgumentException(m);
		}
		if (newEnd instanceof UniqueId)
			this.newEnd = (UniqueId) newEnd;
		else if (newEnd instanceof Point2D)
		{
			Point2D p = (Point2D) newEnd;
			newPoint = new Point2D.Double(p.getX(), p.getY());
		} else
		{
			System.err.println("oldFrom class " + newEnd.getClass());
			String m = "newFrom must be UniqueId or Point2D";
			throw new IllegalArgumentException(m);
		}
	}

	private Canvas canvas;

	private CommandHistory history;
	private UniqueId arrowId;
	private End editedEnd;
	/**
	 * oldEnd and newEnd are set only for node ends, and oldPoint and newPoint only for point ends.
	 */
	private UniqueId oldEnd;
	private UniqueId newEnd;
	private Point2D oldPoint;
	private Point2D newPoint;
}
