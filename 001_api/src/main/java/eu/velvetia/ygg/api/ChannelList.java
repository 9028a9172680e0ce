/*
 * Holds an ordered list of Channel entries that JAXB maps to and from a ChannelList XML root, with
 * one channel element per entry. The list is created lazily by getChannels, and both withChannels
 * variants add through it, so callers always receive a live, mutable list. Equality, hashing and
 * toString pass the list to jaxb2-basics strategies only when isSetChannels is true and pass null
 * otherwise, so an empty list and an absent list cannot be told apart.
 */
package eu.velvetia.ygg.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.validation.Valid;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.jvnet.jaxb2_commons.lang.Equals;
import org.jvnet.jaxb2_commons.lang.EqualsStrategy;
import org.jvnet.jaxb2_commons.lang.HashCode;
import org.jvnet.jaxb2_commons.lang.HashCodeStrategy;
import org.jvnet.jaxb2_commons.lang.JAXBEqualsStrategy;
import org.jvnet.jaxb2_commons.lang.JAXBHashCodeStrategy;
import org.jvnet.jaxb2_commons.lang.JAXBToStringStrategy;
import org.jvnet.jaxb2_commons.lang.ToString;
import org.jvnet.jaxb2_commons.lang.ToStringStrategy;
import org.jvnet.jaxb2_commons.locator.ObjectLocator;
import org.jvnet.jaxb2_commons.locator.util.LocatorUtils;

/**
 * A list of channels.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ChannelList", propOrder = {"channels"})
@XmlRootElement(name = "ChannelList")
public class ChannelList implements Serializable, Equals, HashCode, ToString {

    // Bound by field access, so JAXB reads and writes this field directly, and @Valid makes bean
    // validation descend into each Channel. It stays null until getChannels or a with method
    // touches it.
    @XmlElement(name = "channel")
    @Valid
    protected List<Channel> channels;

    // Returns the backing list itself, not a copy, so adding to the result changes this object. An
    // empty ArrayList is created on the first call, so callers never see null.
    public List<Channel> getChannels() {
        if (channels == null) {
            channels = new ArrayList<Channel>();
        }
        return this.channels;
    }

    // False both when no list exists and when it is empty, so calling getChannels alone does not
    // make the property count as set.
    public boolean isSetChannels() {
        return ((this.channels != null) && (!this.channels.isEmpty()));
    }

    // Drops the list; a reference obtained earlier from getChannels keeps its entries but is no
    // longer attached to this object.
    public void unsetChannels() {
        this.channels = null;
    }

    @Override
    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.INSTANCE;
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            List<Channel> theChannels;
            // An empty list is passed as null, which matches how equals and hashCode treat it.
            theChannels = (this.isSetChannels() ? this.getChannels() : null);
            strategy.appendField(locator, this, "channels", buffer, theChannels);
        }
        return buffer;
    }

    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        if (!(object instanceof ChannelList)) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final ChannelList that = ((ChannelList) object);
        {
            List<Channel> lhsChannels;
            // Example: a fresh instance (list null) and one on which getChannels was called (empty
            // list) both yield null here, so the two compare equal.
            lhsChannels = (this.isSetChannels() ? this.getChannels() : null);
            List<Channel> rhsChannels;
            rhsChannels = (that.isSetChannels() ? that.getChannels() : null);
            if (!strategy.equals(LocatorUtils.property(thisLocator, "channels", lhsChannels), LocatorUtils.property(thatLocator, "channels", rhsChannels), lhsChannels, rhsChannels)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.INSTANCE;
        return equals(null, null, object, strategy);
    }

    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        // Seeds with 1 and lets the strategy fold in the list, using null for an empty list so
        // that objects equal under equals get the same hash.
        int currentHashCode = 1;
        {
            List<Channel> theChannels;
            theChannels = (this.isSetChannels() ? this.getChannels() : null);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "channels", theChannels), currentHashCode, theChannels);
        }
        return currentHashCode;
    }

    @Override
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
        return this.hashCode(null, strategy);
    }

    // Appends each value in order, null elements included, and ignores a null array. Returns this
    // so calls can be chained.
    public ChannelList withChannels(Channel... values) {
        if (values != null) {
            for (Channel value : values) {
                getChannels().add(value);
            }
        }
        return this;
    }

    // Adds the whole collection through addAll; a null collection leaves the list untouched and
    // does not create it.
    public ChannelList withChannels(Collection<Channel> values) {
        if (values != null) {
            getChannels().addAll(values);
        }
        return this;
    }

}
