/*
 * Converts a Hive to and from an XML tree of XOM elements. A hive element holds groups, types and
 * posts containers. Each group or type carries userId and name attributes plus one postId child
 * per referenced post. Each post carries an id attribute and one property child per name and value
 * pair. toXml and fromXml mirror each other, which the round-trip test relies on, and postToXml
 * and postFromXml are also used on their own for single posts.
 */
package edu.cmu.argumentMap.hivelive;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import nu.xom.Attribute;
import nu.xom.Element;
import nu.xom.Elements;

public class HiveXml {

    /**
     * Element and attribute names shared by the reading and writing methods; changing one changes
     * the format in both directions.
     */
    private static String hive = "hive";

    private static String groups = "groups";
    private static String group = "group";

    private static String types = "types";
    private static String type = "type";

    private static String posts = "posts";
    private static String post = "post";
    private static String property = "property";

    private static String userId = "userId";
    private static String postId = "postId";
    private static String id = "id";
    private static String name = "name";
    private static String value = "value";

    /**
     * Expects all three containers to be present. Each is found by name, so their order in the
     * input does not matter, only the first of each is read, and children with other names are
     * ignored.
     */
    public static Hive fromXml(Element xml) {
        Hive hive = new Hive();

        Element groupsElm = xml.getFirstChildElement(groups);
        Element typesElm = xml.getFirstChildElement(types);
        Element postsElm = xml.getFirstChildElement(posts);

        // read and make groups
        List<Group> groups = new ArrayList<Group>();
        Elements groupElms = groupsElm.getChildElements(group);
        for (int i=0; i<groupElms.size(); i++) {
            Group g = new Group();
            Element gElm = groupElms.get(i);

            // userId must be present and numeric or parseInt throws; a missing name attribute is
            // stored as null.
            g.setUserId(Integer.parseInt(gElm.getAttributeValue(userId)));
            g.setName(gElm.getAttributeValue(name));

            List<Integer> postIds = new ArrayList<Integer>();
            Elements postIdElms = gElm.getChildElements(postId);
            for (int j=0; j<postIdElms.size(); j++) {
                Element pElm = postIdElms.get(j);
                Integer idI = Integer.parseInt(pElm.getAttributeValue(id));
                postIds.add(idI);
            }
            g.setPostIds(postIds);
            groups.add(g);
        }
        hive.setGroups(groups);

        // read and make types
        List<Type> types = new ArrayList<Type>();
        // Types use the same layout as groups and are read by a copy of the loop above.
        Elements typeElms = typesElm.getChildElements(type);
        for (int i=0; i<typeElms.size(); i++) {
            Type t = new Type();
            Element tElm = typeElms.get(i);

            t.setUserId(Integer.parseInt(tElm.getAttributeValue(userId)));
            t.setName(tElm.getAttributeValue(name));

            List<Integer> postIds = new ArrayList<Integer>();
            Elements postIdElms = tElm.getChildElements(postId);
            for (int j=0; j<postIdElms.size(); j++) {
                Element pElm = postIdElms.get(j);
                Integer idI = Integer.parseInt(pElm.getAttributeValue(id));
                postIds.add(idI);
            }
            t.setPostIds(postIds);
            types.add(t);
        }
        hive.setTypes(types);

        // read and make Posts
        List<Post> posts = new ArrayList<Post>();
        Elements postElms = postsElm.getChildElements(post);
        for (int i=0; i<postElms.size(); i++) {
            Element pElm = postElms.get(i);
            Post p = postFromXml(pElm);
            posts.add(p);
        }
        hive.setPosts(posts);

        return hive;
    }

    public static Element toXml(Hive aHive) {
        Element hiveElm = new Element(hive);

        Element groupsElm = new Element(groups);
        Element typesElm = new Element(types);
        Element postsElm = new Element(posts);

        // For example, user 0's group myProject listing posts 0 and 1 becomes a group element with
        // userId 0 and name myProject, holding two postId children with ids 0 and 1.
        for (Group g : aHive.getGroups()) {
            Element gElm = new Element(group);
            gElm.addAttribute(new Attribute(userId, Integer.toString(g.getUserId())));
            gElm.addAttribute(new Attribute(name, g.getName()));

            for (Integer postI : g.getPostIds()) {
                Element pi = new Element(postId);
                pi.addAttribute(new Attribute(id, postI.toString()));
                gElm.appendChild(pi);
            }

            groupsElm.appendChild(gElm);
        }
        hiveElm.appendChild(groupsElm);

        for (Type t : aHive.getTypes()) {
            Element tElm = new Element(type);
            tElm.addAttribute(new Attribute(userId, Integer.toString(t.getUserId())));
            tElm.addAttribute(new Attribute(name, t.getName()));

            for (Integer postI : t.getPostIds()) {
                Element pi = new Element(postId);
                pi.addAttribute(new Attribute(id, postI.toString()));
                tElm.appendChild(pi);
            }

            typesElm.appendChild(tElm);
        }
        hiveElm.appendChild(typesElm);

        for (Post p : aHive.getPosts()) {
            Element pElm = postToXml(p);
            postsElm.appendChild(pElm);
        }
        hiveElm.appendChild(postsElm);

        return hiveElm;
    }

    /**
     * Reads every property child into a Properties object; if two share a name, the later value
     * wins. Each property needs both a name and a value, since Properties rejects null keys and
     * values. The post also needs a numeric id attribute.
     */
    public static Post postFromXml(Element pElm) {
        Elements propElms = pElm.getChildElements(property);
        Properties props = new Properties();
        for (int j=0; j<propElms.size(); j++) {
            Element propElm = propElms.get(j);
            String nameV = propElm.getAttributeValue(name);
            String valueV = propElm.getAttributeValue(value);
            props.setProperty(nameV, valueV);
        }
        int anId = Integer.parseInt(pElm.getAttributeValue(id));

        return new Post(anId, props);
    }

    public static Element postToXml(Post p) {
        Element pElm = new Element(post);
        pElm.addAttribute(new Attribute(id, Integer.toString(p.getId())));
        // propertyNames also lists names inherited from any defaults, and its order follows the
        // table's hashing rather than insertion. The written order of property elements may
        // therefore differ from the order they were set in, but reading them back gives the same
        // set.
        for (Enumeration ps = p.getProps().propertyNames(); ps.hasMoreElements(); ) {
            String nameV = (String)ps.nextElement();
            String valueV = p.getProps().getProperty(nameV);
            Element propElm = new Element(property);
            propElm.addAttribute(new Attribute(name, nameV));
            propElm.addAttribute(new Attribute(value, valueV));
            pElm.appendChild(propElm);
        }
        return pElm;
    }

}
