/*
 * Finds a four-way route between two cells of a row-major grid, where a cell's index is y * width
 * + x, and stores it in finalPath from BEG to END inclusive. initPathfinding resets the shared
 * static lists and runs findPath at once, so all state belongs to one search at a time. findPath
 * repeatedly expands the node it closed last, opening neighbours that stay on the map, are not
 * closed and pass the tile test in isWalkable, then closes the cheapest open node. reallyFind
 * reports whether END was reached; when it is false, finalPath keeps whatever it held before.
 */
import java.util.Vector;

public class Pathfinding {

    public static int MAP_WIDTH = WCanvas.LEVEL_WIDTH;
    public static int MAP_HEIGHT = WCanvas.LEVEL_HEIGHT;
    public static Vector openList = new Vector();
    public static Vector closedList = new Vector();
    public static Vector finalPathInverted = new Vector();
    public static int[] finalPath;
    public static int BEG, END;
    /**
     * Used only for its length as the map bound; tile codes are read from WCanvas.LEVEL_DATA,
     * which must be indexed the same way and be at least as long.
     */
    public static int[] LEVEL_MAP;
    //directions
    //0. UP
    //1. RIGHT
    //2. DOWN
    //3. LEFT

    public static void initPathfinding(int _beg, int _end, int[] _levMap, int _mapW, int _mapH) {
        // The whole search runs before this method returns, so reallyFind and finalPath can be
        // read right after it.
        BEG = _beg;
        END = _end;
        MAP_WIDTH = _mapW;
        MAP_HEIGHT = _mapH;
        LEVEL_MAP = _levMap;
        // The lists are static and still hold the previous search, so they must be emptied first.
        openList.removeAllElements();
        closedList.removeAllElements();
        finalPathInverted.removeAllElements();
        // Rebuilt for this map's width, because the values dirOf gets when the class loads come
        // from WCanvas.LEVEL_WIDTH.
        dirOf[0] = -MAP_WIDTH;
        dirOf[1] = 1;
        dirOf[2] = MAP_WIDTH;
        dirOf[3] = -1;

        // searchDone only ends the loop; reallyFind stays true only if END was reached, and the
        // loop can also end with the open list empty.
        searchDone = false;
        reallyFind = false;
        findPath();

    }
    static boolean searchDone = false;
    public static boolean reallyFind = false;

    public static void findPath() {

        // The start is closed directly with cost 0, so it is never opened or reconsidered.
        addToClosed(new Node(BEG, 0, null));

        while (!searchDone) {

            // Only the node closed most recently is expanded, so each pass opens at most four
            // cells around one node.
            addAllOpensForNode((Node) closedList.elementAt(closedList.size() - 1));

            int lowest = getLowestCostOpen();
            if (lowest != -100) {
                addToClosed((Node) openList.elementAt(lowest));
                openList.removeElementAt(lowest);
            } else {
                searchDone = true;
                break;
            }
        }

    }

    /**
     * Cost is 1 plus the Manhattan distance to BEG plus that to END, with no steps summed along
     * the route. With width 10, BEG 0 at (0,0) and END 23 at (3,2), node 12 at (2,1) costs 1 + 3 +
     * 2 = 6, as does every cell inside the rectangle spanned by BEG and END, while node 30 at
     * (0,3) costs 1 + 3 + 4 = 8.
     */
    public static int getNodeCost(int _node) {
        int begX = BEG % MAP_WIDTH;
        int begY = BEG / MAP_WIDTH;
        int endX = END % MAP_WIDTH;
        int endY = END / MAP_WIDTH;
        int nodeX = _node % MAP_WIDTH;
        int nodeY = _node / MAP_WIDTH;

        int cost = 1;
        int costFromBeg = Math.abs(nodeX - begX) + Math.abs(nodeY - begY);
        int costFromEnd = Math.abs(nodeX - endX) + Math.abs(nodeY - endY);
        return cost + costFromBeg + costFromEnd;
    }

    /**
     * The strict comparison keeps the earliest index among equal costs, so ties go to the node
     * opened first.
     */
    public static int getLowestCostOpen() {
        if (openList.size() > 0) {
            int lowest = 0;
            for (int i = 0; i < openList.size(); i++) {
                if (((Node) openList.elementAt(i)).cost < ((Node) openList.elementAt(lowest)).cost) {
                    lowest = i;
                }
            }
            return lowest;
        } else {
            return -100;
        }
    }

    /**
     * A cell that is already open keeps its first parent and cost; the caller checks the closed
     * list.
     */
    public static void addOpen(int _num, Node _parent) {
        if (notInOpen(_num)) {
            openList.addElement(new Node(_num, getNodeCost(_num), _parent));
        }
    }
    static int[] dirOf = {-MAP_WIDTH, 1, MAP_WIDTH, -1};

    public static void addAllOpensForNode(Node _node) {

        for (int i = 0; i < dirOf.length; i++) {
            int newNode = _node.num + dirOf[i];
            // Column numbers for the row-edge check: with width 10, moving right from 19 (column
            // 9) gives 20 (column 0), a difference of 9, so that move is rejected.
            int curNX = _node.num % MAP_WIDTH;
            int newNX = newNode % MAP_WIDTH;
            // stay inside the map and don't wrap around a row edge
            if (newNode >= 0 && newNode < LEVEL_MAP.length &&
                    Math.abs(curNX - newNX) < 2 &&
                    notInClosed( newNode) && (
                    isWalkable(_node, newNode, i)|| newNode == END)) {

                // Here the cell is in bounds, not closed, and either connected by isWalkable or
                // equal to END, so END is taken whatever its tile code is.
                addOpen(newNode, _node);
                if (newNode == END) {
                    searchDone = true;
                    reallyFind = true;
                    System.out.println("FIND!!!!!!!!!!!!!!");
                    // END was just appended by addOpen, so it is the last open element at this
                    // moment; later directions of this loop may still add nodes after it.
                    makePath((Node) openList.elementAt(openList.size() - 1));

                }
            }
        }

    }

    /**
     * Follows parent links from END back to BEG, then reverses them. For the route 0, 1, 2 the
     * inverted vector holds 2, 1, 0 and finalPath becomes {0, 1, 2}, whose length is the step
     * count plus one.
     */
    public static void makePath(Node _node) {
        System.out.println("MAKE PATH");
        Node curNode = _node;
        finalPathInverted.addElement(new Integer(curNode.num));
        do {
            curNode = curNode.parent;
            finalPathInverted.addElement(new Integer(curNode.num));
        } while (curNode.num != BEG);

        int pathLength = finalPathInverted.size();
        finalPath = new int[pathLength];

        //flip the vector to the array
        for (int i = 0; i < pathLength; i++) {
            finalPath[i] = ((Integer) finalPathInverted.elementAt(pathLength - 1 - i)).intValue();
        }

    }

    public static void addToClosed(Node _node) {
        closedList.addElement(_node);
    }

    public static boolean notInClosed(int _num) {
        for (int i = 0; i < closedList.size(); i++) {
            if (_num == ((Node) closedList.elementAt(i)).num) {
                return false;
            }
        }
        return true;
    }

    public static boolean notInOpen(int _num) {
        for (int i = 0; i < openList.size(); i++) {
            if (_num == ((Node) openList.elementAt(i)).num) {
                return false;
            }
        }
        return true;
    }

    // whether the tile of _node connects to the tile _newNode in direction _dir
    public static boolean isWalkable(Node _node, int _newNode, int _dir) {
        // A move passes only if the source tile code opens in direction _dir and the neighbour's
        // code opens back toward it. Codes 0 to 5 each open two sides (0 up and down, 1 right and
        // left, 2 up and right, 3 right and down, 4 down and left, 5 up and left), code 6 opens
        // all four, and any other source code fails. Example: from code 2 moving right, code 4
        // passes because it opens left, and code 3 fails.
        int nodNum = WCanvas.LEVEL_DATA[_node.num];
        int newNodNum = WCanvas.LEVEL_DATA[_newNode];
        switch (nodNum) {

            case 0:
                if (_dir == 0) {//UP
                    return (newNodNum == 3 ||
                            newNodNum == 4 ||
                            newNodNum == 0 ||
                            newNodNum == 6);//target
                } else if (_dir == 2) {//DOWN
                    return (newNodNum == 2 ||
                            newNodNum == 5 ||
                            newNodNum == 0 ||
                            newNodNum == 6);//target
                }
                // A direction that the source tile does not open leaves the switch and reaches the
                // final false.
                break;
            case 1:
                if (_dir == 1) {//RIGHT
                    return (newNodNum == 4 ||
                            newNodNum == 5 ||
                            newNodNum == 1 ||
                            newNodNum == 6);//target
                } else if (_dir == 3) {//LEFT
                    return (newNodNum == 2 ||
                            newNodNum == 3 ||
                            newNodNum == 1 ||
                            newNodNum == 6);//target
                }
                break;
            case 2:
                if (_dir == 0) {//UP
                    return (newNodNum == 3 ||
                            newNodNum == 4 ||
                            newNodNum == 0 ||
                            newNodNum == 6);//target
                } else if (_dir == 1) {//RIGHT
                    return (newNodNum == 4 ||
                            newNodNum == 5 ||
                            newNodNum == 1 ||
                            newNodNum == 6);//target
                }

                break;
            case 3:
                if (_dir == 1) {//RIGHT
                    return (newNodNum == 4 ||
                            newNodNum == 5 ||
                            newNodNum == 1 ||
                            newNodNum == 6);//target
                } else if (_dir == 2) {//DOWN
                    return (newNodNum == 0 ||
                            newNodNum == 5 ||
                            newNodNum == 2 ||
                            newNodNum == 6);//target
                }

                break;
            case 4:
                if (_dir == 2) {//DOWN
                    return (newNodNum == 0 ||
                            newNodNum == 5 ||
                            newNodNum == 2 ||
                            newNodNum == 6);//target
                } else if (_dir == 3) {//LEFT
                    return (newNodNum == 1 ||
                            newNodNum == 3 ||
                            newNodNum == 2 ||
                            newNodNum == 6);//target
                }

                break;
            case 5:
                if (_dir == 0) {//UP
                    return (newNodNum == 0 ||
                            newNodNum == 3 ||
                            newNodNum == 4 ||
                            newNodNum == 6);//target
                } else if (_dir == 3) {//LEFT
                    return (newNodNum == 1 ||
                            newNodNum == 3 ||
                            newNodNum == 2 ||
                            newNodNum == 6);//target
                }
                break;
            case 6://target
                //ALL OF THEM!
                if (_dir == 0) {//UP
                    return (newNodNum == 0 ||
                            newNodNum == 3 ||
                            newNodNum == 4 ||
                            newNodNum == 6);//target
                } else if (_dir == 1) {//RIGHT
                    return (newNodNum == 4 ||
                            newNodNum == 5 ||
                            newNodNum == 1 ||
                            newNodNum == 6);//target
                } else if (_dir == 2) {//DOWN
                    return (newNodNum == 0 ||
                            newNodNum == 5 ||
                            newNodNum == 2 ||
                            newNodNum == 6);//target
                } else if (_dir == 3) {//LEFT
                    return (newNodNum == 1 ||
                            newNodNum == 3 ||
                            newNodNum == 2 ||
                            newNodNum == 6);//target
                }

                return true;

            default:
                return false;
        }
        return false;
    }
}
