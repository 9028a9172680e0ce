/*
 * Abstract base for request messages that carries one int business process id. It has no
 * XmlRootElement, so JAXB marshals it only as part of a concrete subclass root. Its appendFields,
 * equals and hashCode handle just this id. Subclasses such as ResourceAvailableNotification call
 * them before adding their own fields, so the id leads the printed form, is checked first in
 * equality and seeds the hash.
 */
package eu.velvetia.ygg.api;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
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
 * Base of every message sent to a capability; it names the business process it belongs to.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RequestMessage", propOrder = {"businessProcessId"})
public abstract class RequestMessage implements Serializable, Equals, HashCode, ToString {

    // Primitive, so it reads 0 until set; nothing here rejects 0 or negative ids.
    protected int businessProcessId;

    public int getBusinessProcessId() {
        return businessProcessId;
    }

    public void setBusinessProcessId(int value) {
        this.businessProcessId = value;
    }

    // Always true since an int cannot be absent, so the 0 fallbacks below are never reached.
    public boolean isSetBusinessProcessId() {
        return true;
    }

    @Override
    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.INSTANCE;
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    // Provides the shared framing of opening marker, fields and closing marker. Because
    // appendFields is overridable, a subclass instance prints its own fields inside the same
    // frame.
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            int theBusinessProcessId;
            theBusinessProcessId = (this.isSetBusinessProcessId() ? this.getBusinessProcessId() : 0);
            strategy.appendField(locator, this, "businessProcessId", buffer, theBusinessProcessId);
        }
        return buffer;
    }

    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // Accepts any RequestMessage, so on its own it compares only ids; a subclass adds its own
        // type check before calling this method.
        if (!(object instanceof RequestMessage)) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final RequestMessage that = ((RequestMessage) object);
        {
            int lhsBusinessProcessId;
            lhsBusinessProcessId = (this.isSetBusinessProcessId() ? this.getBusinessProcessId() : 0);
            int rhsBusinessProcessId;
            rhsBusinessProcessId = (that.isSetBusinessProcessId() ? that.getBusinessProcessId() : 0);
            // This is the only compared field, so two requests with the same id are equal under
            // this method.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "businessProcessId", lhsBusinessProcessId), LocatorUtils.property(thatLocator, "businessProcessId", rhsBusinessProcessId), lhsBusinessProcessId, rhsBusinessProcessId)) {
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
        // Seeds with 1 and folds in the id; a subclass starts its own hash from this result.
        int currentHashCode = 1;
        {
            int theBusinessProcessId;
            theBusinessProcessId = (this.isSetBusinessProcessId() ? this.getBusinessProcessId() : 0);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "businessProcessId", theBusinessProcessId), currentHashCode, theBusinessProcessId);
        }
        return currentHashCode;
    }

    @Override
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
        return this.hashCode(null, strategy);
    }

    // Returns the base type. Subclasses override it with their own return type, so chaining keeps
    // their setters available.
    public RequestMessage withBusinessProcessId(int value) {
        setBusinessProcessId(value);
        return this;
    }

}
