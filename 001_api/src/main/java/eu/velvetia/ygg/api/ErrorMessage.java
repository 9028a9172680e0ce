/*
 * Carries the body of an error answer, which JAXB maps to an ErrorMessage XML root with its
 * elements in the order code, type, description, message. The int code defaults to 0 and the three
 * strings default to null. Setters and the chaining with methods fill the fields. Equals, hashCode
 * and toString then walk the four fields in that same order, handing each one to a jaxb2-basics
 * strategy together with a locator that names the property.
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
 * The body of an error answer: the HTTP code, the error type, its description and the message.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ErrorMessage", propOrder = {"code", "type", "description", "message"})
@XmlRootElement(name = "ErrorMessage")
public class ErrorMessage implements Serializable, Equals, HashCode, ToString {

    // Primitive, so it is never absent and reads 0 until set; isSetCode accordingly always reports
    // true.
    protected int code;
    // Null while unset; the three string fields have no length or content checks in this class.
    protected String type;
    protected String description;
    protected String message;

    public int getCode() {
        return code;
    }

    public void setCode(int value) {
        this.code = value;
    }

    // Always true because an int has no unset state, so the ternaries in appendFields, equals and
    // hashCode always take getCode.
    public boolean isSetCode() {
        return true;
    }

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

    // True for any non-null value, an empty string included.
    public boolean isSetType() {
        return (this.type != null);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public boolean isSetDescription() {
        return (this.description != null);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String value) {
        this.message = value;
    }

    public boolean isSetMessage() {
        return (this.message != null);
    }

    @Override
    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.INSTANCE;
        final StringBuilder buffer = new StringBuilder();
        // Passes no locator, since this object is printed on its own rather than as a property of
        // another object.
        append(null, buffer, strategy);
        return buffer.toString();
    }

    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        // Writes the strategy's opening marker, then the fields, then the closing marker into the
        // caller's buffer, and returns that same buffer so a containing object can keep appending
        // to it.
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            int theCode;
            // The 0 branch is never taken, because isSetCode is always true.
            theCode = (this.isSetCode() ? this.getCode() : 0);
            strategy.appendField(locator, this, "code", buffer, theCode);
        }
        {
            String theType;
            // Strings are passed as they are, null included, with no isSet check.
            theType = this.getType();
            strategy.appendField(locator, this, "type", buffer, theType);
        }
        {
            String theDescription;
            theDescription = this.getDescription();
            strategy.appendField(locator, this, "description", buffer, theDescription);
        }
        {
            String theMessage;
            theMessage = this.getMessage();
            strategy.appendField(locator, this, "message", buffer, theMessage);
        }
        return buffer;
    }

    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // The type check comes first, so a null argument returns false before the identity
        // shortcut is reached.
        if (!(object instanceof ErrorMessage)) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final ErrorMessage that = ((ErrorMessage) object);
        {
            int lhsCode;
            lhsCode = (this.isSetCode() ? this.getCode() : 0);
            int rhsCode;
            rhsCode = (that.isSetCode() ? that.getCode() : 0);
            // Fields are compared in declaration order, and the first mismatch returns false
            // without reading the later fields.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "code", lhsCode), LocatorUtils.property(thatLocator, "code", rhsCode), lhsCode, rhsCode)) {
                return false;
            }
        }
        {
            String lhsType;
            lhsType = this.getType();
            String rhsType;
            rhsType = that.getType();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "type", lhsType), LocatorUtils.property(thatLocator, "type", rhsType), lhsType, rhsType)) {
                return false;
            }
        }
        {
            String lhsDescription;
            lhsDescription = this.getDescription();
            String rhsDescription;
            rhsDescription = that.getDescription();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "description", lhsDescription), LocatorUtils.property(thatLocator, "description", rhsDescription), lhsDescription, rhsDescription)) {
                return false;
            }
        }
        {
            String lhsMessage;
            lhsMessage = this.getMessage();
            String rhsMessage;
            rhsMessage = that.getMessage();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "message", lhsMessage), LocatorUtils.property(thatLocator, "message", rhsMessage), lhsMessage, rhsMessage)) {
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
        // Starts at 1 and lets the strategy fold in code, type, description and message in that
        // order. Reordering the blocks changes the resulting value but not its agreement with
        // equals.
        int currentHashCode = 1;
        {
            int theCode;
            theCode = (this.isSetCode() ? this.getCode() : 0);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "code", theCode), currentHashCode, theCode);
        }
        {
            String theType;
            theType = this.getType();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "type", theType), currentHashCode, theType);
        }
        {
            String theDescription;
            theDescription = this.getDescription();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "description", theDescription), currentHashCode, theDescription);
        }
        {
            String theMessage;
            theMessage = this.getMessage();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "message", theMessage), currentHashCode, theMessage);
        }
        return currentHashCode;
    }

    @Override
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
        return this.hashCode(null, strategy);
    }

    // Sets the field and returns this, so a whole body can be built in one expression, e.g. new
    // ErrorMessage().withCode(404).withType(t).withMessage(m).
    public ErrorMessage withCode(int value) {
        setCode(value);
        return this;
    }

    public ErrorMessage withType(String value) {
        setType(value);
        return this;
    }

    public ErrorMessage withDescription(String value) {
        setDescription(value);
        return this;
    }

    public ErrorMessage withMessage(String value) {
        setMessage(value);
        return this;
    }

}
