/*
 * Holds one channel record as a JAXB-bound, serialisable bean with five fields (id, name, format,
 * contextPath and topic) and gives it value equality, hashing and a text form over all five.
 * toString, equals(Object) and hashCode() take the library's JAXB strategy singleton. They
 * delegate to overloads that accept locators and a strategy and visit the fields in propOrder
 * order. The with-methods set a field on this instance and return it for chaining.
 */
package eu.velvetia.ygg.api;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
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
 * An MQTT channel: its name (also its topic), the message format (xml or json) and the JAXB context path of its messages.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Channel", propOrder = {"id", "name", "format", "contextPath", "topic"})
@XmlRootElement(name = "Channel")
public class Channel implements Serializable, Equals, HashCode, ToString {

    // Field names must match the propOrder list above, which fixes their XML element order; with
    // field access, JAXB reads and writes these directly rather than through the getters.
    protected Integer id;
    protected String name;
    // Format is a free string, and nothing in this class restricts it to particular values.
    protected String format;
    protected String contextPath;
    // Topic is stored separately from name, and each is compared and hashed on its own.
    protected String topic;

    public Integer getId() {
        return id;
    }

    // Boxed, so a channel can exist without an id; because id is compared in equals, two channels
    // that match in every other field differ when one has id 4 and the other null.
    public void setId(Integer value) {
        this.id = value;
    }

    // Each isSet method here tests only for null, so setting a field to null makes it report unset
    // again.
    public boolean isSetId() {
        return (this.id != null);
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public boolean isSetName() {
        return (this.name != null);
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String value) {
        this.format = value;
    }

    public boolean isSetFormat() {
        return (this.format != null);
    }

    public String getContextPath() {
        return contextPath;
    }

    public void setContextPath(String value) {
        this.contextPath = value;
    }

    public boolean isSetContextPath() {
        return (this.contextPath != null);
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String value) {
        this.topic = value;
    }

    public boolean isSetTopic() {
        return (this.topic != null);
    }

    @Override
    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.INSTANCE;
        final StringBuilder buffer = new StringBuilder();
        // A null locator makes this channel the root of the description.
        append(null, buffer, strategy);
        return buffer.toString();
    }

    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        // Puts appendFields between the strategy's start and end output and returns the buffer
        // that was passed in.
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    // Appends all five fields, whether set or not, in propOrder order.
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            Integer theId;
            theId = this.getId();
            strategy.appendField(locator, this, "id", buffer, theId);
        }
        {
            String theName;
            theName = this.getName();
            strategy.appendField(locator, this, "name", buffer, theName);
        }
        {
            String theFormat;
            theFormat = this.getFormat();
            strategy.appendField(locator, this, "format", buffer, theFormat);
        }
        {
            String theContextPath;
            theContextPath = this.getContextPath();
            strategy.appendField(locator, this, "contextPath", buffer, theContextPath);
        }
        {
            String theTopic;
            theTopic = this.getTopic();
            strategy.appendField(locator, this, "topic", buffer, theTopic);
        }
        return buffer;
    }

    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // Rejects null and other types first; an instance of a subclass passes and is compared
        // field by field.
        if (!(object instanceof Channel)) {
            return false;
        }
        if (this == object) {
            return true;
        }
        // Each following block compares one field through the strategy and stops at the first
        // difference. For example, channels that share id, name and format but differ in
        // contextPath return false there without comparing topic.
        final Channel that = ((Channel) object);
        {
            Integer lhsId;
            lhsId = this.getId();
            Integer rhsId;
            rhsId = that.getId();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "id", lhsId), LocatorUtils.property(thatLocator, "id", rhsId), lhsId, rhsId)) {
                return false;
            }
        }
        {
            String lhsName;
            lhsName = this.getName();
            String rhsName;
            rhsName = that.getName();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "name", lhsName), LocatorUtils.property(thatLocator, "name", rhsName), lhsName, rhsName)) {
                return false;
            }
        }
        {
            String lhsFormat;
            lhsFormat = this.getFormat();
            String rhsFormat;
            rhsFormat = that.getFormat();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "format", lhsFormat), LocatorUtils.property(thatLocator, "format", rhsFormat), lhsFormat, rhsFormat)) {
                return false;
            }
        }
        {
            String lhsContextPath;
            lhsContextPath = this.getContextPath();
            String rhsContextPath;
            rhsContextPath = that.getContextPath();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "contextPath", lhsContextPath), LocatorUtils.property(thatLocator, "contextPath", rhsContextPath), lhsContextPath, rhsContextPath)) {
                return false;
            }
        }
        {
            String lhsTopic;
            lhsTopic = this.getTopic();
            String rhsTopic;
            rhsTopic = that.getTopic();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "topic", lhsTopic), LocatorUtils.property(thatLocator, "topic", rhsTopic), lhsTopic, rhsTopic)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object object) {
        // The default entry point, using the JAXB equality strategy and null locators.
        final EqualsStrategy strategy = JAXBEqualsStrategy.INSTANCE;
        return equals(null, null, object, strategy);
    }

    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        // Folds the same five fields that equals compares into a running value seeded with 1, in
        // the same order.
        int currentHashCode = 1;
        {
            Integer theId;
            theId = this.getId();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "id", theId), currentHashCode, theId);
        }
        {
            String theName;
            theName = this.getName();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "name", theName), currentHashCode, theName);
        }
        {
            String theFormat;
            theFormat = this.getFormat();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "format", theFormat), currentHashCode, theFormat);
        }
        {
            String theContextPath;
            theContextPath = this.getContextPath();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "contextPath", theContextPath), currentHashCode, theContextPath);
        }
        {
            String theTopic;
            theTopic = this.getTopic();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "topic", theTopic), currentHashCode, theTopic);
        }
        return currentHashCode;
    }

    @Override
    public int hashCode() {
        // The default JAXB hash strategy; the overload that takes a locator allows another
        // strategy.
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
        return this.hashCode(null, strategy);
    }

    // Sets id on this instance and returns it, so a call such as new
    // Channel().withName(n).withFormat(f) configures one object step by step.
    public Channel withId(Integer value) {
        setId(value);
        return this;
    }

    public Channel withName(String value) {
        setName(value);
        return this;
    }

    public Channel withFormat(String value) {
        setFormat(value);
        return this;
    }

    public Channel withContextPath(String value) {
        setContextPath(value);
        return this;
    }

    // A null argument clears topic, and the channel then reports isSetTopic false.
    public Channel withTopic(String value) {
        setTopic(value);
        return this;
    }

}
