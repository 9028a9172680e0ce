/*
 * Serialises named values for JAXB as a sequence of "entry" elements, each holding a key and a
 * Double value. The list is created lazily by getEntries and handed out live, so callers add to it
 * directly or through the two chaining withEntries methods. Equality, hashing and text output
 * treat an empty list exactly like a missing one by checking isSetEntries first. Entry is a plain
 * key and value pair, and either part may be null; duplicate keys are kept in the order they were
 * added.
 */
package eu.velvetia.ygg.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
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
 * Named values, as a list of key and value entries.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ValuesMapModeller", propOrder = {"entries"})
public class ValuesMapModeller implements Serializable, Equals, HashCode, ToString {

    // Each list item is written as its own "entry" element. The field stays null until getEntries
    // is called or unmarshalling fills it.
    @XmlElement(name = "entry")
    protected List<ValuesMapModeller.Entry> entries;

    public List<ValuesMapModeller.Entry> getEntries() {
        // There is no setter, so this live list is the only way to add or remove entries. Changes
        // made through the returned list change this object.
        if (entries == null) {
            entries = new ArrayList<ValuesMapModeller.Entry>();
        }
        return this.entries;
    }

    public boolean isSetEntries() {
        // An empty list counts as unset, just like null, so an object whose list was created but
        // never filled behaves as if it had none.
        return ((this.entries != null) && (!this.entries.isEmpty()));
    }

    public void unsetEntries() {
        // Drops the list; the next getEntries call starts a new empty one.
        this.entries = null;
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
            List<ValuesMapModeller.Entry> theEntries;
            // Passing null for an empty list makes an empty map and an absent map print the same.
            theEntries = (this.isSetEntries() ? this.getEntries() : null);
            strategy.appendField(locator, this, "entries", buffer, theEntries);
        }
        return buffer;
    }

    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        if (!(object instanceof ValuesMapModeller)) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final ValuesMapModeller that = ((ValuesMapModeller) object);
        {
            List<ValuesMapModeller.Entry> lhsEntries;
            // Both sides are normalised the same way, so new ValuesMapModeller() equals an
            // instance whose getEntries() was called and left empty.
            lhsEntries = (this.isSetEntries() ? this.getEntries() : null);
            List<ValuesMapModeller.Entry> rhsEntries;
            rhsEntries = (that.isSetEntries() ? that.getEntries() : null);
            if (!strategy.equals(LocatorUtils.property(thisLocator, "entries", lhsEntries), LocatorUtils.property(thatLocator, "entries", rhsEntries), lhsEntries, rhsEntries)) {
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
            List<ValuesMapModeller.Entry> theEntries;
            // The same null-for-empty rule as in equals keeps the two objects that equals accepts
            // on the same hash.
            theEntries = (this.isSetEntries() ? this.getEntries() : null);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "entries", theEntries), currentHashCode, theEntries);
        }
        return currentHashCode;
    }

    @Override
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
        return this.hashCode(null, strategy);
    }

    // Appends in the given order and returns this. A null array is ignored, but null elements
    // inside it are added as they are. Duplicate keys are not merged; ValuesInfo.getValue returns
    // the first match.
    public ValuesMapModeller withEntries(ValuesMapModeller.Entry... values) {
        if (values != null) {
            for (ValuesMapModeller.Entry value : values) {
                getEntries().add(value);
            }
        }
        return this;
    }

    // Appends the whole collection after the existing entries; a null collection leaves the list
    // untouched.
    public ValuesMapModeller withEntries(Collection<ValuesMapModeller.Entry> values) {
        if (values != null) {
            getEntries().addAll(values);
        }
        return this;
    }

    /**
     * One named value.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"key", "value"})
    public static class Entry implements Serializable, Equals, HashCode, ToString {

        // Compared with equals against the requested name in ValuesInfo.getValue, so a null key
        // never matches a name.
        protected String key;
        // Boxed, so an entry can carry a key without a value.
        protected Double value;

        public String getKey() {
            return key;
        }

        public void setKey(String value) {
            this.key = value;
        }

        public boolean isSetKey() {
            return (this.key != null);
        }

        public Double getValue() {
            return value;
        }

        public void setValue(Double value) {
            this.value = value;
        }

        public boolean isSetValue() {
            return (this.value != null);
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
                String theKey;
                theKey = this.getKey();
                strategy.appendField(locator, this, "key", buffer, theKey);
            }
            {
                Double theValue;
                theValue = this.getValue();
                strategy.appendField(locator, this, "value", buffer, theValue);
            }
            return buffer;
        }

        public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
            // Checks the type before identity, so a null argument returns false.
            if (!(object instanceof Entry)) {
                return false;
            }
            if (this == object) {
                return true;
            }
            final Entry that = ((Entry) object);
            {
                String lhsKey;
                lhsKey = this.getKey();
                String rhsKey;
                rhsKey = that.getKey();
                // The key is compared before the value, and the first mismatch returns false.
                if (!strategy.equals(LocatorUtils.property(thisLocator, "key", lhsKey), LocatorUtils.property(thatLocator, "key", rhsKey), lhsKey, rhsKey)) {
                    return false;
                }
            }
            {
                Double lhsValue;
                lhsValue = this.getValue();
                Double rhsValue;
                rhsValue = that.getValue();
                if (!strategy.equals(LocatorUtils.property(thisLocator, "value", lhsValue), LocatorUtils.property(thatLocator, "value", rhsValue), lhsValue, rhsValue)) {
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
            // Folds the key and then the value into the running hash. The order changes the
            // result, so swapping the blocks gives different hashes for the same data.
            int currentHashCode = 1;
            {
                String theKey;
                theKey = this.getKey();
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "key", theKey), currentHashCode, theKey);
            }
            {
                Double theValue;
                theValue = this.getValue();
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "value", theValue), currentHashCode, theValue);
            }
            return currentHashCode;
        }

        @Override
        public int hashCode() {
            final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
            return this.hashCode(null, strategy);
        }

        // Sets the key and returns this, for chaining.
        public Entry withKey(String value) {
            setKey(value);
            return this;
        }

        // Sets the value and returns this, for chaining.
        public Entry withValue(Double value) {
            setValue(value);
            return this;
        }

    }

}
