package edu.cmu.argumentMap.hivelive;

import edu.cmu.argumentMap.util.EqualsUtil;
import edu.cmu.argumentMap.util.HashCodeUtil;

import java.util.Enumeration;
import java.util.Properties;

/**
 * One post of a hive: an id and its named properties.
 */
public class Post {

    private int id;

    private Properties props;

    public Post(int id, Properties props) {
        this.id = id;
        this.props = props;
    }

    public int getId() {
        return id;
    }

    public Properties getProps() {
        return props;
    }

    /**
     * The value of the first property, used as the post's label; null when it has none.
     */
    public String getFirstValue() {
        Enumeration names = props.propertyNames();
        return names.hasMoreElements() ? props.getProperty((String) names.nextElement()) : null;
    }

    public boolean equals(Object that) {
        if (this == that) return true;
        if (!(that instanceof Post)) return false;
        Post thatPost = (Post) that;
        return id == thatPost.id && EqualsUtil.areEqual(this.props, thatPost.props);
    }

    public int hashCode() {
        int result = 23;
        result = HashCodeUtil.hash(result, id);
        result = HashCodeUtil.hash(result, props);
        return result;
    }
}
