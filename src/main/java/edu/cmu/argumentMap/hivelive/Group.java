/*
 * A mutable bean that ties a user id to a name and a list of post ids. equals and hashCode use all
 * three fields, with the list compared by its own equality.
 */
package edu.cmu.argumentMap.hivelive;

import edu.cmu.argumentMap.util.EqualsUtil;
import edu.cmu.argumentMap.util.HashCodeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's named collection of post ids.
 */
public class Group {

    private int userId;

    private String name;

    private List<Integer> postIds = new ArrayList<Integer>();

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The live list is returned, so adding ids through it changes this group's equality and hash.
     */
    public List<Integer> getPostIds() {
        return postIds;
    }

    public void setPostIds(List<Integer> postIds) {
        this.postIds = postIds;
    }

    public boolean equals(Object that) {
        if (this == that) return true;
        // Comparing classes rather than using instanceof means an instance of a subclass never
        // equals a plain Group.
        if (that == null || that.getClass() != getClass()) return false;
        Group thatGroup = (Group) that;
        return userId == thatGroup.userId &&
            EqualsUtil.areEqual(this.name, thatGroup.name) &&
            EqualsUtil.areEqual(this.postIds, thatGroup.postIds);
    }

    public int hashCode() {
        int result = 23;
        // userId is an int, so it is folded in directly: for userId 5 this gives 37 * 23 + 5 =
        // 856.
        result = HashCodeUtil.hash(result, userId);
        result = HashCodeUtil.hash(result, name);
        result = HashCodeUtil.hash(result, postIds);
        return result;
    }
}
