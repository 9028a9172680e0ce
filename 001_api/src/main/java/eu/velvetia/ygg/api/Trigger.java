/*
 * A JAXB-bound description of a trigger, made of an id, a name, a condition text, a business
 * process id and a channel id, serialized as the Trigger element in the order given by propOrder.
 * The getters, setters and isSet checks work on plain fields, and the with-methods set a field and
 * return this same instance for chaining. The toString, equals and hashCode methods go through the
 * jaxb2-commons strategies and visit all five fields in one fixed order. That order decides the
 * output of toString and the value of the hash.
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
 * An EPL condition, tested against the events of a channel, for a business process.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Trigger", propOrder = {"id", "name", "triggerCondition", "businessProcessId", "channelId"})
@XmlRootElement(name = "Trigger")
public class Trigger implements Serializable, Equals, HashCode, ToString {

    // The id and channelId fields are boxed Integers, so null can mean unset; isSetId and
    // isSetChannelId report that.
    protected Integer id;
    protected String name;
    protected String triggerCondition;
    // As a primitive int, this field can never be null and holds 0 until it is set.
    protected int businessProcessId;
    protected Integer channelId;

    public Integer getId() {
        return id;
    }

    public void setId(Integer value) {
        this.id = value;
    }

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

    public String getTriggerCondition() {
        return triggerCondition;
    }

    public void setTriggerCondition(String value) {
        this.triggerCondition = value;
    }

    public boolean isSetTriggerCondition() {
        return (this.triggerCondition != null);
    }

    public int getBusinessProcessId() {
        return businessProcessId;
    }

    public void setBusinessProcessId(int value) {
        this.businessProcessId = value;
    }

    // This always returns true because a primitive always holds a value, so a trigger that was
    // never assigned a process id still reports it as set, with value 0.
    public boolean isSetBusinessProcessId() {
        return true;
    }

    public Integer getChannelId() {
        return channelId;
    }

    public void setChannelId(Integer value) {
        this.channelId = value;
    }

    public boolean isSetChannelId() {
        return (this.channelId != null);
    }

    @Override
    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.INSTANCE;
        final StringBuilder buffer = new StringBuilder();
        // A null locator makes this trigger the root of the strategy's object path.
        append(null, buffer, strategy);
        return buffer.toString();
    }

    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    // The fields are appended in propOrder sequence, so the printed order matches the XML element
    // order.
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
            String theTriggerCondition;
            theTriggerCondition = this.getTriggerCondition();
            strategy.appendField(locator, this, "triggerCondition", buffer, theTriggerCondition);
        }
        {
            int theBusinessProcessId;
            // Since isSetBusinessProcessId is always true, the field value is printed, and the 0
            // fallback is never the value chosen.
            theBusinessProcessId = (this.isSetBusinessProcessId() ? this.getBusinessProcessId() : 0);
            strategy.appendField(locator, this, "businessProcessId", buffer, theBusinessProcessId);
        }
        {
            Integer theChannelId;
            theChannelId = this.getChannelId();
            strategy.appendField(locator, this, "channelId", buffer, theChannelId);
        }
        return buffer;
    }

    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // A null argument, or any other type, fails here and returns false before the fields are
        // read.
        if (!(object instanceof Trigger)) {
            return false;
        }
        if (this == object) {
            return true;
        }
        // The fields are compared in order, and the first mismatch returns false. For example, two
        // triggers that differ only in channelId, 3 against null, stop at the last block and are
        // unequal.
        final Trigger that = ((Trigger) object);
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
            String lhsTriggerCondition;
            lhsTriggerCondition = this.getTriggerCondition();
            String rhsTriggerCondition;
            rhsTriggerCondition = that.getTriggerCondition();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "triggerCondition", lhsTriggerCondition), LocatorUtils.property(thatLocator, "triggerCondition", rhsTriggerCondition), lhsTriggerCondition, rhsTriggerCondition)) {
                return false;
            }
        }
        {
            int lhsBusinessProcessId;
            // Both sides always give their stored int, because the isSet check is always true, so
            // 0 compares like any other process id.
            lhsBusinessProcessId = (this.isSetBusinessProcessId() ? this.getBusinessProcessId() : 0);
            int rhsBusinessProcessId;
            rhsBusinessProcessId = (that.isSetBusinessProcessId() ? that.getBusinessProcessId() : 0);
            if (!strategy.equals(LocatorUtils.property(thisLocator, "businessProcessId", lhsBusinessProcessId), LocatorUtils.property(thatLocator, "businessProcessId", rhsBusinessProcessId), lhsBusinessProcessId, rhsBusinessProcessId)) {
                return false;
            }
        }
        {
            Integer lhsChannelId;
            lhsChannelId = this.getChannelId();
            Integer rhsChannelId;
            rhsChannelId = that.getChannelId();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "channelId", lhsChannelId), LocatorUtils.property(thatLocator, "channelId", rhsChannelId), lhsChannelId, rhsChannelId)) {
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
        // The hash starts from a seed of 1, and each field is folded into the running value in the
        // same order as equals. Swapping the order of these blocks would change every hash.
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
            String theTriggerCondition;
            theTriggerCondition = this.getTriggerCondition();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "triggerCondition", theTriggerCondition), currentHashCode, theTriggerCondition);
        }
        {
            int theBusinessProcessId;
            theBusinessProcessId = (this.isSetBusinessProcessId() ? this.getBusinessProcessId() : 0);
            // The int is boxed when passed to the strategy, as the value for both the locator and
            // the hash.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "businessProcessId", theBusinessProcessId), currentHashCode, theBusinessProcessId);
        }
        {
            Integer theChannelId;
            theChannelId = this.getChannelId();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "channelId", theChannelId), currentHashCode, theChannelId);
        }
        return currentHashCode;
    }

    @Override
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
        return this.hashCode(null, strategy);
    }

    // Each with-method mutates this instance and returns it, so new
    // Trigger().withName("n").withChannelId(3) builds one object.
    public Trigger withId(Integer value) {
        setId(value);
        return this;
    }

    public Trigger withName(String value) {
        setName(value);
        return this;
    }

    public Trigger withTriggerCondition(String value) {
        setTriggerCondition(value);
        return this;
    }

    public Trigger withBusinessProcessId(int value) {
        setBusinessProcessId(value);
        return this;
    }

    public Trigger withChannelId(Integer value) {
        setChannelId(value);
        return this;
    }

}
