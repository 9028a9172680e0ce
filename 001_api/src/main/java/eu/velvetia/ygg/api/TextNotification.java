/*
 * A Notification carrying one optional text field, serialized by JAXB as the TextNotification
 * element. Each Object method runs through the jaxb2-commons strategies: the inherited
 * Notification state is handled first by the super calls, then the text field is appended,
 * compared or hashed. The fluent with-methods set a value and return this same instance, so a
 * notification can be built in one expression.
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
 * A notification made of a text.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TextNotification", propOrder = {"text"})
@XmlRootElement(name = "TextNotification")
public class TextNotification extends Notification implements Serializable, Equals, HashCode, ToString {

    // Null means the text is unset; isSetText reports exactly that.
    protected String text;

    public String getText() {
        return text;
    }

    public void setText(String value) {
        this.text = value;
    }

    public boolean isSetText() {
        return (this.text != null);
    }

    @Override
    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.INSTANCE;
        final StringBuilder buffer = new StringBuilder();
        // Passing a null locator makes this notification the root of the strategy's object path.
        append(null, buffer, strategy);
        return buffer.toString();
    }

    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    // The super call runs first, so the inherited fields print before the text.
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        super.appendFields(locator, buffer, strategy);
        {
            String theText;
            theText = this.getText();
            // The text is handed over even when null, so the strategy decides how an unset value
            // is shown.
            strategy.appendField(locator, this, "text", buffer, theText);
        }
        return buffer;
    }

    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        if (!(object instanceof TextNotification)) {
            return false;
        }
        if (this == object) {
            return true;
        }
        // The inherited state is checked before the text, so a mismatch there returns false
        // without reading the text.
        if (!super.equals(thisLocator, thatLocator, object, strategy)) {
            return false;
        }
        final TextNotification that = ((TextNotification) object);
        {
            String lhsText;
            lhsText = this.getText();
            String rhsText;
            rhsText = that.getText();
            // Both texts go to the strategy together with their property locators, rather than
            // through a direct String.equals, so a null text on either side does not throw here.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "text", lhsText), LocatorUtils.property(thatLocator, "text", rhsText), lhsText, rhsText)) {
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
        // Hashing starts from the parent's hash and folds in the text, so a change to any field,
        // inherited or local, can change the result.
        int currentHashCode = super.hashCode(locator, strategy);
        {
            String theText;
            theText = this.getText();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "text", theText), currentHashCode, theText);
        }
        return currentHashCode;
    }

    @Override
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
        return this.hashCode(null, strategy);
    }

    // This sets the value on this instance rather than on a copy, then returns it for chaining.
    public TextNotification withText(String value) {
        setText(value);
        return this;
    }

    // This and withCreated narrow the inherited builders' return type, so new
    // TextNotification().withUserId("u").withText("t") compiles without a cast.
    @Override
    public TextNotification withUserId(String value) {
        setUserId(value);
        return this;
    }

    @Override
    public TextNotification withCreated(String value) {
        setCreated(value);
        return this;
    }

}
