/*
 * Binds a single ValuesMapModeller to the XML root element "ValuesInfo" and looks up one named
 * value in it by a linear scan of the entries. The equals, hashCode and toString methods hand the
 * one field, with its property locator, to the jaxb2-basics strategies, so two instances are equal
 * exactly when the strategy finds their value maps equal. The with method is a chaining setter for
 * building instances in code.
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
 * The event of a channel that trigger conditions test (Esper type "ValuesEvent"): named values, read in EPL as value('name').
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ValuesInfo", propOrder = {"values"})
@XmlRootElement(name = "ValuesInfo")
public class ValuesInfo implements Serializable, Equals, HashCode, ToString {

    // May be null, for example after unmarshalling XML without a values element; getValue treats
    // null as an empty map.
    protected ValuesMapModeller values;

    public ValuesMapModeller getValues() {
        return values;
    }

    public void setValues(ValuesMapModeller value) {
        this.values = value;
    }

    public boolean isSetValues() {
        return (this.values != null);
    }

    /**
     * The value stored under the given name, or null; Esper reads it as the mapped property value('name').
     */
    public Double getValue(String name) {
        // A null map is replaced by a new empty ValuesMapModeller that is only iterated and never
        // stored, so the loop runs zero times and the method returns null. A null name throws
        // NullPointerException on the first entry, but not when there are no entries. With
        // duplicate keys the first entry in list order wins.
        for (ValuesMapModeller.Entry entry : (values == null ? new ValuesMapModeller() : values).getEntries()) {
            if (name.equals(entry.getKey())) {
                // The entry's value may itself be null, so a null result does not tell a missing
                // name from a name stored without a value.
                return entry.getValue();
            }
        }
        return null;
    }

    @Override
    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.INSTANCE;
        final StringBuilder buffer = new StringBuilder();
        // A null locator marks this object as the root of the path the strategy reports.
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
            ValuesMapModeller theValues;
            theValues = this.getValues();
            strategy.appendField(locator, this, "values", buffer, theValues);
        }
        return buffer;
    }

    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // A null argument fails instanceof, so equals(null) is false without a
        // NullPointerException.
        if (!(object instanceof ValuesInfo)) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final ValuesInfo that = ((ValuesInfo) object);
        {
            ValuesMapModeller lhsValues;
            lhsValues = this.getValues();
            ValuesMapModeller rhsValues;
            rhsValues = that.getValues();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "values", lhsValues), LocatorUtils.property(thatLocator, "values", rhsValues), lhsValues, rhsValues)) {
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
        // Seeded with 1 and folded through the strategy, so the hash depends only on the values
        // field and stays consistent with equals.
        int currentHashCode = 1;
        {
            ValuesMapModeller theValues;
            theValues = this.getValues();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "values", theValues), currentHashCode, theValues);
        }
        return currentHashCode;
    }

    @Override
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
        return this.hashCode(null, strategy);
    }

    // Sets the field and returns this, so creation and assignment can be chained in one
    // expression.
    public ValuesInfo withValues(ValuesMapModeller value) {
        setValues(value);
        return this;
    }

}
