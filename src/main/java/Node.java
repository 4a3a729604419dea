/**
 * Search node: grid index, cost and link back toward the start.
 */
public class Node {

    public int num;
    public Node parent;
    public int cost;

    public Node(int _num, int _cost, Node _parent) {
        num = _num;
        cost = _cost;
        parent = _parent;
    }


}
