/*
 * A JAXB wrapper for a list of Trigger objects, serialized as the TriggerList element with one
 * trigger child per entry. The list is created lazily on first access and handed out live, so
 * getTriggers and the two withTriggers overloads all add to the same backing list. The toString,
 * equals and hashCode methods treat an empty list exactly like an absent one, by going through
 * isSetTriggers.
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
 * A list of triggers.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TriggerList", propOrder = {"triggers"})
@XmlRootElement(name = "TriggerList")
public class TriggerList implements Serializable, Equals, HashCode, ToString {

    // Each element is written as its own trigger element with no wrapper element, and the @Valid
    // annotation makes bean validation check every contained Trigger.
    @XmlElement(name = "trigger")
    @Valid
    protected List<Trigger> triggers;

    // With no setter, this method is the way to change the contents: it returns the live list,
    // creating an empty ArrayList first if needed, so changes made by the caller change this
    // object.
    public List<Trigger> getTriggers() {
        if (triggers == null) {
            triggers = new ArrayList<Trigger>();
        }
        return this.triggers;
    }

    // This returns false for both null and empty lists, so calling getTriggers() on a fresh
    // instance does not make it count as set.
    public boolean isSetTriggers() {
        return ((this.triggers != null) && (!this.triggers.isEmpty()));
    }

    // Clearing to null rather than emptying the list makes the next getTriggers call allocate a
    // fresh list; the old list object, if anyone still holds it, is no longer part of this object.
    public void unsetTriggers() {
        this.triggers = null;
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
            List<Trigger> theTriggers;
            // Substituting null for an empty list means both states print the same way.
            theTriggers = (this.isSetTriggers() ? this.getTriggers() : null);
            strategy.appendField(locator, this, "triggers", buffer, theTriggers);
        }
        return buffer;
    }

    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        if (!(object instanceof TriggerList)) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final TriggerList that = ((TriggerList) object);
        {
            List<Trigger> lhsTriggers;
            // Because empty collapses to null on both sides, new TriggerList() equals an instance
            // whose list was created but left empty; non-empty lists compare element by element
            // through the strategy.
            lhsTriggers = (this.isSetTriggers() ? this.getTriggers() : null);
            List<Trigger> rhsTriggers;
            rhsTriggers = (that.isSetTriggers() ? that.getTriggers() : null);
            if (!strategy.equals(LocatorUtils.property(thisLocator, "triggers", lhsTriggers), LocatorUtils.property(thatLocator, "triggers", rhsTriggers), lhsTriggers, rhsTriggers)) {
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
        int currentHashCode = 1;
        {
            List<Trigger> theTriggers;
            theTriggers = (this.isSetTriggers() ? this.getTriggers() : null);
            // The same null collapsing keeps the hash consistent with equals, so an empty list and
            // an absent one hash alike.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "triggers", theTriggers), currentHashCode, theTriggers);
        }
        return currentHashCode;
    }

    @Override
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
        return this.hashCode(null, strategy);
    }

    // Entries are appended after any existing ones rather than replacing them; a null array is
    // ignored, but null elements inside it are added one by one.
    public TriggerList withTriggers(Trigger... values) {
        if (values != null) {
            for (Trigger value : values) {
                getTriggers().add(value);
            }
        }
        return this;
    }

    // The whole collection is appended in a single addAll call, and a null collection leaves the
    // list untouched.
    public TriggerList withTriggers(Collection<Trigger> values) {
        if (values != null) {
            getTriggers().addAll(values);
        }
        return this;
    }

}
