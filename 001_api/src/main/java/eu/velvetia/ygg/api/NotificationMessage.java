/*
 * XML root element NotificationMessage of an anonymous JAXB type holding four strings,
 * fispaceUserId, type, message and created, written in that element order and read by field
 * access. Each property has a getter, a setter, an isSet null test and a chaining with-method.
 * toString, equals and hashCode delegate to the jaxb2-commons JAXB strategies and visit the four
 * properties in the same order, and equals stops at the first property that differs. Nothing here
 * parses or checks content, so created is whatever string was set, and no two fields are checked
 * against each other.
 */
package eu.velvetia.ygg.api;

import java.io.Serializable;

import javax.validation.constraints.NotNull;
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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
  "fispaceUserId",
  "type",
  "message",
  "created"
})
@XmlRootElement(name = "NotificationMessage")
public class NotificationMessage
        implements Serializable, Equals, HashCode, ToString {

    // Required in the generated schema and @NotNull for Bean Validation, yet setFispaceUserId
    // stores null without complaint; the constraint only takes effect when a validator checks the
    // object.
    @XmlElement(required = true)
    @NotNull
    protected String fispaceUserId;
    // Free-form string; this class enforces no set of allowed values, and equality on it is exact,
    // so "Info" and "info" differ.
    @XmlElement(required = true)
    @NotNull
    protected String type;
    // Same required and @NotNull pairing as the other three fields; an empty string satisfies
    // both, since only null is excluded.
    @XmlElement(required = true)
    @NotNull
    protected String message;
    // Held as text rather than a date type, so equality is exact string equality: two different
    // renderings of the same instant compare unequal.
    @XmlElement(required = true)
    @NotNull
    protected String created;

    /**
     * Gets the value of the fispaceUserId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFispaceUserId() {
        return fispaceUserId;
    }

    /**
     * Sets the value of the fispaceUserId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFispaceUserId(String value) {
        this.fispaceUserId = value;
    }

    /**
     * Checks whether the fispaceUserId property is set.
     * 
     */
    public boolean isSetFispaceUserId() {
        // Tests only for null, so an empty string counts as set; the same holds for the other
        // three isSet methods.
        return (this.fispaceUserId!= null);
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setType(String value) {
        this.type = value;
    }

    /**
     * Checks whether the type property is set.
     * 
     */
    public boolean isSetType() {
        return (this.type!= null);
    }

    /**
     * Gets the value of the message property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMessage() {
        return message;
    }

    /**
     * Sets the value of the message property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMessage(String value) {
        this.message = value;
    }

    /**
     * Checks whether the message property is set.
     * 
     */
    public boolean isSetMessage() {
        return (this.message!= null);
    }

    /**
     * Gets the value of the created property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCreated() {
        return created;
    }

    /**
     * Sets the value of the created property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCreated(String value) {
        this.created = value;
    }

    /**
     * Checks whether the created property is set.
     * 
     */
    public boolean isSetCreated() {
        return (this.created!= null);
    }

    // Starts at the root with a null locator and a fresh buffer; the text itself is built by
    // append.
    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.INSTANCE;
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    // Writes the start marker, the four fields and the end marker, and returns the caller's buffer
    // so an enclosing object can nest this output inside its own.
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    // Reads each property through its getter in propOrder; null values are passed to the strategy
    // as they are, not skipped.
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            String theFispaceUserId;
            theFispaceUserId = this.getFispaceUserId();
            strategy.appendField(locator, this, "fispaceUserId", buffer, theFispaceUserId);
        }
        {
            String theType;
            theType = this.getType();
            strategy.appendField(locator, this, "type", buffer, theType);
        }
        {
            String theMessage;
            theMessage = this.getMessage();
            strategy.appendField(locator, this, "message", buffer, theMessage);
        }
        {
            String theCreated;
            theCreated = this.getCreated();
            strategy.appendField(locator, this, "created", buffer, theCreated);
        }
        return buffer;
    }

    // The type check comes first, so null or another class yields false; then identity; then the
    // four properties in propOrder, returning false at the first mismatch. Example: two messages
    // equal in fispaceUserId, type and message but with created "a" and "b" pass three checks and
    // fail on the fourth.
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        if (!(object instanceof NotificationMessage)) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final NotificationMessage that = ((NotificationMessage) object);
        {
            String lhsFispaceUserId;
            lhsFispaceUserId = this.getFispaceUserId();
            String rhsFispaceUserId;
            rhsFispaceUserId = that.getFispaceUserId();
            // Each locator records the property name for the strategy; null values are handed to
            // the strategy unchanged rather than tested here.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "fispaceUserId", lhsFispaceUserId), LocatorUtils.property(thatLocator, "fispaceUserId", rhsFispaceUserId), lhsFispaceUserId, rhsFispaceUserId)) {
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
            String lhsMessage;
            lhsMessage = this.getMessage();
            String rhsMessage;
            rhsMessage = that.getMessage();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "message", lhsMessage), LocatorUtils.property(thatLocator, "message", rhsMessage), lhsMessage, rhsMessage)) {
                return false;
            }
        }
        {
            String lhsCreated;
            lhsCreated = this.getCreated();
            String rhsCreated;
            rhsCreated = that.getCreated();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "created", lhsCreated), LocatorUtils.property(thatLocator, "created", rhsCreated), lhsCreated, rhsCreated)) {
                return false;
            }
        }
        return true;
    }

    // Root-level comparison using null locators and the shared JAXB equals strategy.
    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.INSTANCE;
        return equals(null, null, object, strategy);
    }

    // Seeds with 1 and folds in the four properties in the order equals checks them, covering
    // exactly the fields equals compares, so messages equal by equals produce the same hash.
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        int currentHashCode = 1;
        {
            String theFispaceUserId;
            theFispaceUserId = this.getFispaceUserId();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "fispaceUserId", theFispaceUserId), currentHashCode, theFispaceUserId);
        }
        {
            String theType;
            theType = this.getType();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "type", theType), currentHashCode, theType);
        }
        {
            String theMessage;
            theMessage = this.getMessage();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "message", theMessage), currentHashCode, theMessage);
        }
        {
            String theCreated;
            theCreated = this.getCreated();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "created", theCreated), currentHashCode, theCreated);
        }
        return currentHashCode;
    }

    // Root-level hash using a null locator and the shared JAXB hash code strategy.
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
        return this.hashCode(null, strategy);
    }

    // Each with-method calls its setter and returns this, so a message can be built in one
    // expression, as in withFispaceUserId(u).withType(t).withMessage(m).withCreated(c).
    public NotificationMessage withFispaceUserId(String value) {
        setFispaceUserId(value);
        return this;
    }

    public NotificationMessage withType(String value) {
        setType(value);
        return this;
    }

    public NotificationMessage withMessage(String value) {
        setMessage(value);
        return this;
    }

    public NotificationMessage withCreated(String value) {
        setCreated(value);
        return this;
    }

}
