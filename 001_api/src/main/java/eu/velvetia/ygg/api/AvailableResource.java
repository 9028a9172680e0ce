/*
 * Carries one available-resource record as a JAXB-bound bean: an id, the number of the business
 * process it belongs to, and its URI. XmlAccessType.FIELD makes the three fields themselves
 * marshal, in the propOrder sequence. toString, equals and hashCode each walk those fields in the
 * same order and hand each one to a jaxb2-commons strategy. The plain Object overrides pass the
 * library's shared JAXB strategy instances with null locators. The with* methods return this, so a
 * record can be built in one chained expression.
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
 * A resource, at a URL, that has become available to a business process.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AvailableResource", propOrder = {"id", "businessProcessId", "uri"})
@XmlRootElement(name = "AvailableResource")
public class AvailableResource implements Serializable, Equals, HashCode, ToString {

    // Boxed, so it can be null, which isSetId reports as unset. Equality and hashing still include
    // it, so two records that differ only in having a null or non-null id are unequal.
    protected Integer id;
    // Primitive, so it can't be absent: a new object holds 0 until a value is set.
    protected int businessProcessId;
    protected String uri;

    public Integer getId() {
        return id;
    }

    public void setId(Integer value) {
        this.id = value;
    }

    public boolean isSetId() {
        return (this.id != null);
    }

    public int getBusinessProcessId() {
        return businessProcessId;
    }

    public void setBusinessProcessId(int value) {
        this.businessProcessId = value;
    }

    // Always true because the field is primitive, so a caller can't use it to tell a set 0 from a
    // value never set.
    public boolean isSetBusinessProcessId() {
        return true;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String value) {
        this.uri = value;
    }

    public boolean isSetUri() {
        return (this.uri != null);
    }

    @Override
    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.INSTANCE;
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    // Wraps the field text in the strategy's start and end markers and returns the same buffer, so
    // calls can be chained or nested.
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            Integer theId;
            theId = this.getId();
            strategy.appendField(locator, this, "id", buffer, theId);
        }
        {
            int theBusinessProcessId;
            // The ternary always takes the getter because isSetBusinessProcessId is always true;
            // the 0 branch is never reached.
            theBusinessProcessId = (this.isSetBusinessProcessId() ? this.getBusinessProcessId() : 0);
            strategy.appendField(locator, this, "businessProcessId", buffer, theBusinessProcessId);
        }
        {
            String theUri;
            theUri = this.getUri();
            strategy.appendField(locator, this, "uri", buffer, theUri);
        }
        return buffer;
    }

    // The instanceof test runs first, so a null argument or another type returns false before any
    // field is read. The identity test then skips the field walk. Fields are compared in
    // declaration order, and the first mismatch returns false without reading the later fields.
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        if (!(object instanceof AvailableResource)) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final AvailableResource that = ((AvailableResource) object);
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
            int lhsBusinessProcessId;
            lhsBusinessProcessId = (this.isSetBusinessProcessId() ? this.getBusinessProcessId() : 0);
            int rhsBusinessProcessId;
            rhsBusinessProcessId = (that.isSetBusinessProcessId() ? that.getBusinessProcessId() : 0);
            if (!strategy.equals(LocatorUtils.property(thisLocator, "businessProcessId", lhsBusinessProcessId), LocatorUtils.property(thatLocator, "businessProcessId", rhsBusinessProcessId), lhsBusinessProcessId, rhsBusinessProcessId)) {
                return false;
            }
        }
        {
            String lhsUri;
            lhsUri = this.getUri();
            String rhsUri;
            rhsUri = that.getUri();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "uri", lhsUri), LocatorUtils.property(thatLocator, "uri", rhsUri), lhsUri, rhsUri)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.INSTANCE;
        // Uses the shared JAXB equality strategy with no locators, so the result is exactly the
        // three-field walk above.
        return equals(null, null, object, strategy);
    }

    // Seeds the hash with 1 and folds in id, businessProcessId and uri in that order, each
    // strategy call taking the running value. Reordering the blocks changes every hash value. It
    // reads the same values equals compares, so equal records hash alike.
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        int currentHashCode = 1;
        {
            Integer theId;
            theId = this.getId();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "id", theId), currentHashCode, theId);
        }
        {
            int theBusinessProcessId;
            theBusinessProcessId = (this.isSetBusinessProcessId() ? this.getBusinessProcessId() : 0);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "businessProcessId", theBusinessProcessId), currentHashCode, theBusinessProcessId);
        }
        {
            String theUri;
            theUri = this.getUri();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "uri", theUri), currentHashCode, theUri);
        }
        return currentHashCode;
    }

    @Override
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
        return this.hashCode(null, strategy);
    }

    // Each with* method is the chainable form of its setter. For example, new
    // AvailableResource().withBusinessProcessId(3).withUri(u) leaves id null.
    public AvailableResource withId(Integer value) {
        setId(value);
        return this;
    }

    public AvailableResource withBusinessProcessId(int value) {
        setBusinessProcessId(value);
        return this;
    }

    public AvailableResource withUri(String value) {
        setUri(value);
        return this;
    }

}
