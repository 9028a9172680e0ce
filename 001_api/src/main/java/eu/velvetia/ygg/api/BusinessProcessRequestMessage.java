/*
 * Carries one request about a business process as a JAXB-bound XML root element: a nested
 * RequestMessage, a business process id, an optional template id and a capability type id. Setters
 * and the fluent with* methods fill the four fields, and nothing in this class checks them, so
 * constraints apply only where Bean Validation or the XML schema is applied. Equality, hashing and
 * text output are handed to jaxb2-commons strategy objects, each visiting the fields in the same
 * fixed order as the schema sequence, so messages that compare equal also hash alike.
 */
package eu.velvetia.ygg.api;

import java.io.Serializable;

import javax.validation.Valid;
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

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="RequestMessage"/>
 *         &lt;element name="businessProcessId" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="businessProcessTemplateId" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="capabilityTypeId" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "requestMessage", "businessProcessId", "businessProcessTemplateId", "capabilityTypeId" })
@XmlRootElement(name = "BusinessProcessRequestMessage")
public class BusinessProcessRequestMessage implements Serializable, Equals, HashCode, ToString
{

	// @Valid cascades Bean Validation into the nested RequestMessage, and @NotNull makes a null
	// header fail validation.
	@XmlElement(required = true)
	@NotNull
	@Valid
	protected RequestMessage requestMessage;
	// A primitive int can never be null; when the element is absent during unmarshalling the field
	// keeps its default of 0.
	@NotNull
	protected int businessProcessId;
	// The only optional id: null stands for the omitted element and is kept as null through
	// equals, hashCode and toString.
	protected Integer businessProcessTemplateId;
	@NotNull
	protected int capabilityTypeId;

	/**
	 * Gets the value of the requestMessage property.
	 * 
	 * @return possible object is {@link RequestMessage }
	 * 
	 */
	public RequestMessage getRequestMessage() {
		return requestMessage;
	}

	/**
	 * Sets the value of the requestMessage property.
	 * 
	 * @param value
	 *            allowed object is {@link RequestMessage }
	 * 
	 */
	public void setRequestMessage(RequestMessage value) {
		this.requestMessage = value;
	}

	/**
	 * Returns true if requestMessage is set.
	 * 
	 */
	public boolean isSetRequestMessage() {
		return (this.requestMessage!= null);
	}

	/**
	 * Gets the value of the businessProcessId property.
	 * 
	 */
	public int getBusinessProcessId() {
		return businessProcessId;
	}

	/**
	 * Sets the value of the businessProcessId property.
	 * 
	 */
	public void setBusinessProcessId(int value) {
		this.businessProcessId = value;
	}

	/**
	 * Returns true if businessProcessId is set.
	 * 
	 */
	public boolean isSetBusinessProcessId() {
		// A primitive has no unset state, so this answers true even for a value of 0 that was
		// never assigned.
		return true;
	}

	/**
	 * Gets the value of the businessProcessTemplateId property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getBusinessProcessTemplateId() {
		return businessProcessTemplateId;
	}

	/**
	 * Sets the value of the businessProcessTemplateId property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setBusinessProcessTemplateId(Integer value) {
		this.businessProcessTemplateId = value;
	}

	/**
	 * Returns true if businessProcessTemplateId is set.
	 * 
	 */
	public boolean isSetBusinessProcessTemplateId() {
		// Unlike the two int ids, this check can return false, namely while the boxed field is
		// null.
		return (this.businessProcessTemplateId != null);
	}

	/**
	 * Gets the value of the capabilityTypeId property.
	 * 
	 */
	public int getCapabilityTypeId() {
		return capabilityTypeId;
	}

	/**
	 * Sets the value of the capabilityTypeId property.
	 * 
	 */
	public void setCapabilityTypeId(int value) {
		this.capabilityTypeId = value;
	}

	/**
	 * Returns true if capabilityTypeId is set.
	 * 
	 */
	public boolean isSetCapabilityTypeId() {
		// Same as for businessProcessId: always true, because an int field cannot be absent.
		return true;
	}

	@Override
	public String toString() {
		final ToStringStrategy strategy = JAXBToStringStrategy.INSTANCE;
		final StringBuilder buffer = new StringBuilder();
		// Passing a null locator makes this object the root of the printed path.
		append(null, buffer, strategy);
		return buffer.toString();
	}

	@Override
	public StringBuilder append(ObjectLocator locator, final StringBuilder buffer, ToStringStrategy strategy) {
		// The strategy writes the opening and closing markers around the fields written by
		// appendFields.
		strategy.appendStart(locator, this, buffer);
		appendFields(locator, buffer, strategy);
		strategy.appendEnd(locator, this, buffer);
		return buffer;
	}

	@Override
	public StringBuilder appendFields(ObjectLocator locator, final StringBuilder buffer, ToStringStrategy strategy) {
		{
			RequestMessage theRequestMessage;
			// Appended even when null, and the strategy decides how null is printed.
			theRequestMessage = this.getRequestMessage();
			strategy.appendField(locator, this, "requestMessage", buffer, theRequestMessage);
		}
		{
			int theBusinessProcessId;
			// Since isSetBusinessProcessId always returns true, the 0 branch is never taken and
			// the stored value is printed, e.g. 0 for a new instance.
			theBusinessProcessId = (this.isSetBusinessProcessId() ? this.getBusinessProcessId() : 0);
			strategy.appendField(locator, this, "businessProcessId", buffer, theBusinessProcessId);
		}
		{
			Integer theBusinessProcessTemplateId;
			theBusinessProcessTemplateId = this.getBusinessProcessTemplateId();
			strategy.appendField(locator, this, "businessProcessTemplateId", buffer, theBusinessProcessTemplateId);
		}
		{
			int theCapabilityTypeId;
			theCapabilityTypeId = (this.isSetCapabilityTypeId() ? this.getCapabilityTypeId() : 0);
			strategy.appendField(locator, this, "capabilityTypeId", buffer, theCapabilityTypeId);
		}
		// Returns the same buffer it received, so a caller can keep appending to it.
		return buffer;
	}

	@Override
	public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
		// A null argument fails this instanceof test and returns false; an instance of a subclass
		// passes it.
		if (!(object instanceof BusinessProcessRequestMessage)) {
			return false;
		}
		// Identity is checked only after the type test, so a.equals(a) is answered without
		// comparing fields.
		if (this == object) {
			return true;
		}
		final BusinessProcessRequestMessage that = ((BusinessProcessRequestMessage) object);
		{
			RequestMessage lhsRequestMessage;
			lhsRequestMessage = this.getRequestMessage();
			RequestMessage rhsRequestMessage;
			rhsRequestMessage = that.getRequestMessage();
			// LocatorUtils.property extends each locator with the property name, so a strategy
			// that reports mismatches can say where they occurred.
			if (!strategy.equals(LocatorUtils.property(thisLocator, "requestMessage", lhsRequestMessage), LocatorUtils.property(thatLocator, "requestMessage", rhsRequestMessage), lhsRequestMessage, rhsRequestMessage)) {
				return false;
			}
		}
		{
			int lhsBusinessProcessId;
			lhsBusinessProcessId = (this.isSetBusinessProcessId() ? this.getBusinessProcessId() : 0);
			int rhsBusinessProcessId;
			rhsBusinessProcessId = (that.isSetBusinessProcessId() ? that.getBusinessProcessId() : 0);
			// Both sides always read the real int, so ids 3 and 0 differ even if one was never
			// set.
			if (!strategy.equals(LocatorUtils.property(thisLocator, "businessProcessId", lhsBusinessProcessId), LocatorUtils.property(thatLocator, "businessProcessId", rhsBusinessProcessId), lhsBusinessProcessId, rhsBusinessProcessId)) {
				return false;
			}
		}
		{
			Integer lhsBusinessProcessTemplateId;
			lhsBusinessProcessTemplateId = this.getBusinessProcessTemplateId();
			Integer rhsBusinessProcessTemplateId;
			rhsBusinessProcessTemplateId = that.getBusinessProcessTemplateId();
			// Two null template ids compare equal; null against 5 compares unequal.
			if (!strategy.equals(LocatorUtils.property(thisLocator, "businessProcessTemplateId", lhsBusinessProcessTemplateId), LocatorUtils.property(thatLocator, "businessProcessTemplateId", rhsBusinessProcessTemplateId), lhsBusinessProcessTemplateId, rhsBusinessProcessTemplateId)) {
				return false;
			}
		}
		{
			int lhsCapabilityTypeId;
			lhsCapabilityTypeId = (this.isSetCapabilityTypeId() ? this.getCapabilityTypeId() : 0);
			int rhsCapabilityTypeId;
			rhsCapabilityTypeId = (that.isSetCapabilityTypeId() ? that.getCapabilityTypeId() : 0);
			if (!strategy.equals(LocatorUtils.property(thisLocator, "capabilityTypeId", lhsCapabilityTypeId), LocatorUtils.property(thatLocator, "capabilityTypeId", rhsCapabilityTypeId), lhsCapabilityTypeId, rhsCapabilityTypeId)) {
				return false;
			}
		}
		// Reached only when all four fields matched, checked in schema order and stopping at the
		// first difference.
		return true;
	}

	@Override
	public boolean equals(Object object) {
		final EqualsStrategy strategy = JAXBEqualsStrategy.INSTANCE;
		// Null locators start the comparison at the root, and the shared JAXBEqualsStrategy
		// instance is used.
		return equals(null, null, object, strategy);
	}

	@Override
	public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
		// Each field folds its value into currentHashCode in the same order equals compares them,
		// which keeps equal objects at equal hash codes.
		int currentHashCode = 1;
		{
			RequestMessage theRequestMessage;
			theRequestMessage = this.getRequestMessage();
			currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "requestMessage", theRequestMessage), currentHashCode, theRequestMessage);
		}
		{
			int theBusinessProcessId;
			theBusinessProcessId = (this.isSetBusinessProcessId() ? this.getBusinessProcessId() : 0);
			currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "businessProcessId", theBusinessProcessId), currentHashCode, theBusinessProcessId);
		}
		{
			Integer theBusinessProcessTemplateId;
			theBusinessProcessTemplateId = this.getBusinessProcessTemplateId();
			// A null template id still goes through the strategy, so it contributes a fixed value
			// rather than being skipped.
			currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "businessProcessTemplateId", theBusinessProcessTemplateId), currentHashCode, theBusinessProcessTemplateId);
		}
		{
			int theCapabilityTypeId;
			theCapabilityTypeId = (this.isSetCapabilityTypeId() ? this.getCapabilityTypeId() : 0);
			currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "capabilityTypeId", theCapabilityTypeId), currentHashCode, theCapabilityTypeId);
		}
		return currentHashCode;
	}

	@Override
	public int hashCode() {
		final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
		// Uses the shared JAXBHashCodeStrategy with a null root locator, matching how
		// equals(Object) is set up.
		return this.hashCode(null, strategy);
	}

	// Returns this so calls chain, e.g. new
	// BusinessProcessRequestMessage().withBusinessProcessId(5).withCapabilityTypeId(2) leaves
	// requestMessage and the template id null.
	public BusinessProcessRequestMessage withRequestMessage(RequestMessage value) {
		setRequestMessage(value);
		return this;
	}

	public BusinessProcessRequestMessage withBusinessProcessId(int value) {
		setBusinessProcessId(value);
		return this;
	}

	// Accepts null, which clears the template id again.
	public BusinessProcessRequestMessage withBusinessProcessTemplateId(Integer value) {
		setBusinessProcessTemplateId(value);
		return this;
	}

	public BusinessProcessRequestMessage withCapabilityTypeId(int value) {
		setCapabilityTypeId(value);
		return this;
	}

}
