/*
 * Request message that tells a business process a resource is available. It adds one
 * AvailableResource to the inherited business process id and maps to its own XML root, with
 * businessProcessId before availableResource. Each of appendFields, equals and hashCode first runs
 * the RequestMessage version and then handles availableResource, so the id is printed first,
 * compared first and used as the hash seed.
 */
package eu.velvetia.ygg.api;

import java.io.Serializable;

import javax.validation.Valid;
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
 * Tells a business process that a resource has become available.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResourceAvailableNotification", propOrder = {"availableResource"})
@XmlRootElement(name = "ResourceAvailableNotification")
public class ResourceAvailableNotification extends RequestMessage implements Serializable, Equals, HashCode, ToString {

    // @Valid makes bean validation check the nested resource too. The field stays null until set,
    // and a null value is not rejected here.
    @Valid
    protected AvailableResource availableResource;

    public AvailableResource getAvailableResource() {
        return availableResource;
    }

    public void setAvailableResource(AvailableResource value) {
        this.availableResource = value;
    }

    public boolean isSetAvailableResource() {
        return (this.availableResource != null);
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
        // Writes businessProcessId before this class's own field, keeping both inside the single
        // frame opened by append.
        super.appendFields(locator, buffer, strategy);
        {
            AvailableResource theAvailableResource;
            theAvailableResource = this.getAvailableResource();
            strategy.appendField(locator, this, "availableResource", buffer, theAvailableResource);
        }
        return buffer;
    }

    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // Rejects any object that is not a ResourceAvailableNotification, so a RequestMessage of
        // another subclass is unequal even when the ids match.
        if (!(object instanceof ResourceAvailableNotification)) {
            return false;
        }
        if (this == object) {
            return true;
        }
        // The base comparison covers businessProcessId, and the resource is compared only when
        // that comparison passes.
        if (!super.equals(thisLocator, thatLocator, object, strategy)) {
            return false;
        }
        final ResourceAvailableNotification that = ((ResourceAvailableNotification) object);
        {
            AvailableResource lhsAvailableResource;
            lhsAvailableResource = this.getAvailableResource();
            AvailableResource rhsAvailableResource;
            rhsAvailableResource = that.getAvailableResource();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "availableResource", lhsAvailableResource), LocatorUtils.property(thatLocator, "availableResource", rhsAvailableResource), lhsAvailableResource, rhsAvailableResource)) {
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
        // Starts from the base hash of the id instead of 1, then folds in the resource, so two
        // notifications with equal id and equal resource produce equal hashes.
        int currentHashCode = super.hashCode(locator, strategy);
        {
            AvailableResource theAvailableResource;
            theAvailableResource = this.getAvailableResource();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "availableResource", theAvailableResource), currentHashCode, theAvailableResource);
        }
        return currentHashCode;
    }

    @Override
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
        return this.hashCode(null, strategy);
    }

    public ResourceAvailableNotification withAvailableResource(AvailableResource value) {
        setAvailableResource(value);
        return this;
    }

    // Overrides only to narrow the return type, so new
    // ResourceAvailableNotification().withBusinessProcessId(7).withAvailableResource(r) compiles.
    @Override
    public ResourceAvailableNotification withBusinessProcessId(int value) {
        setBusinessProcessId(value);
        return this;
    }

}
