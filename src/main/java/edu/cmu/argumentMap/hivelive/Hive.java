/*
 * Holds the posts, groups and types of one hive in three mutable lists, and offers lookup, replace
 * and delete of posts by id. Groups and types refer to posts only through integer ids, so removing
 * a post leaves any ids that point at it in place. Equality and hashing combine all three lists.
 */
package edu.cmu.argumentMap.hivelive;

import edu.cmu.argumentMap.util.EqualsUtil;
import edu.cmu.argumentMap.util.HashCodeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class Hive {

    private List<Post> posts = new ArrayList<Post>();

    private List<Group> groups = new ArrayList<Group>();

    private List<Type> types = new ArrayList<Type>();

    /**
     * Builds a fixed hive: three posts with ids 0, 1 and 2, each holding a single reference
     * property, plus one group and one type, both owned by user 0 and listing all three ids. It
     * fills the lists returned by the getters directly, because those getters hand back the live
     * lists.
     */
    public static Hive makeSampleHive() {
        Hive h = new Hive();
        h.getPosts().add(newResearcher(0, "Lauper (1985)"));
        h.getPosts().add(newResearcher(1, "Numan (1982)"));
        h.getPosts().add(newResearcher(2, "Krush (1995)"));

        Group g = new Group();
        g.setUserId(0);
        g.setName("myProject");
        g.getPostIds().add(0);
        g.getPostIds().add(1);
        g.getPostIds().add(2);
        h.getGroups().add(g);

        Type t = new Type();
        t.setUserId(0);
        t.setName("Abstract");
        t.getPostIds().add(0);
        t.getPostIds().add(1);
        t.getPostIds().add(2);
        h.getTypes().add(t);

        return h;
    }

    private static Post newResearcher(int id, String citation) {
        Properties props = new Properties();
        props.setProperty("reference", citation);
        return new Post(id, props);
    }

    public List<Post> getPosts() {
        return posts;
    }

    public void setPosts(List<Post> posts) {
        this.posts = posts;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public void setGroups(List<Group> groups) {
        this.groups = groups;
    }

    public List<Type> getTypes() {
        return types;
    }

    public void setTypes(List<Type> types) {
        this.types = types;
    }

    /**
     * Linear scan that returns the first post whose id matches, or null when none does.
     */
    public Post getPost( int postId ) {
        for ( Post p : posts ) {
            if ( postId == p.getId() ) {
                return p;
            }
        }
        // no such post
        return null;
    }

    /**
     * Replaces by id: any existing post with the same id is removed first and the new one is then
     * appended, so an edited post moves to the end of the list.
     */
    public void setPost( Post newPost ) {
        int pId = newPost.getId();
        deletePost(pId);
        posts.add(newPost);
    }

    public void deletePost(int postId) {
        Post oldPost = getPost(postId);
        if (oldPost != null) {
            posts.remove(oldPost);
        }
    }

    @Override
    public boolean equals(Object that) {
        if ( this == that ) return true;
        if ( !(that instanceof Hive) ) return false;
        Hive thatHive = (Hive)that;
        return EqualsUtil.areEqual(this.posts, thatHive.posts) &&
            EqualsUtil.areEqual(this.groups, thatHive.groups) &&
            EqualsUtil.areEqual(this.types, thatHive.types);
    }

    @Override
    public int hashCode() {
        int result = 23;
        result = HashCodeUtil.hash(result, posts);
        result = HashCodeUtil.hash(result, groups);
        result = HashCodeUtil.hash(result, types);
        return result;
    }
}
