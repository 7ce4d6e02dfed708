package edu.cmu.argumentMap.diagramApp.gui.guiNodes;

/**
 * Callback for an ArrowBarnacle's moves and removal. ArrowTangentNode follows the moves and
 * ignores removal.
 */
public interface BarnacleListener {
    /**
     * Called when the barnacle has been moved.
     *
     * @param barnacle the moved ArrowBarnacle object.
     */
    public void barnacleMoved(ArrowBarnacle barnacle);

    /**
     * Called when the barnacle has been destroyed.
     *
     * @param barnacle the destroyed ArrowBarnacle object.
     */
    public void barnacleDied(ArrowBarnacle barnacle);
}
