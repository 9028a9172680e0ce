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
 * JAXB root element that wraps the process list. With field access, the field annotations decide
 * the XML, so each entry is written as a repeated "businessProcess" element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessProcessList", propOrder = {
        "businessProcesses"
})
@XmlRootElement(name = "BusinessProcessList")
public class BusinessProcessList implements Serializable, Equals, HashCode, ToString
{

	// @Valid makes bean validation go into every BusinessProcess in the list, not just the list
	// reference.
	@XmlElement(name = "businessProcess")
	@Valid
	protected List<BusinessProcess> businessProcesses;

	
	/**
	 * Gets the value of the businessProcesses property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the businessProcesses property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getBusinessProcesses().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link BusinessProcess }
	 * 
	 * 
	 */
	public List<BusinessProcess> getBusinessProcesses() {
		// The list is created lazily, so this getter never returns null and callers can add to it
		// directly. The field stays null until first access or unmarshalling.
		if (businessProcesses == null) {
			businessProcesses = new ArrayList<BusinessProcess>();
		}
		return this.businessProcesses;
	}

	/**
	 * Adds the given values to the businessProcesses list.
	 * 
	 * @param values
	 *            allowed objects are {@link BusinessProcess }
	 * 
	 */
	public BusinessProcessList withBusinessProcesses(final BusinessProcess... values) {
		// A null varargs array adds nothing. Null elements inside a non-null array are still
		// added.
		if (values!= null) {
			for (BusinessProcess value: values) {
				getBusinessProcesses().add(value);
			}
		}
		return this;
	}
	
	/**
	 * Adds the given values to the businessProcesses list.
	 * 
	 * @param values
	 *            allowed objects are {@link BusinessProcess }
	 * 
	 */
	public BusinessProcessList withBusinessProcesses(Collection<BusinessProcess> values) {
		if (values != null) {
			// A null collection is ignored rather than failing in addAll.
			getBusinessProcesses().addAll(values);
		}
		return this;
	}

	/**
	 * Unsets the value of the businessProcesses property.
	 * 
	 */
	public void unsetBusinessProcesses() {
		// Lists returned earlier are detached and keep their contents. The next
		// getBusinessProcesses call starts a fresh empty list.
		this.businessProcesses = null;
	}

	/**
	 * Returns true if businessProcesses is set.
	 * 
	 */
	public boolean isSetBusinessProcesses() {
		// An empty list counts as unset, the same as null.
		return ((this.businessProcesses == null) || this.businessProcesses.isEmpty()) ? false : true;
	}

	@Override
	public String toString() {
		final ToStringStrategy strategy = JAXBToStringStrategy.INSTANCE;
		final StringBuilder buffer = new StringBuilder();
		append(null, buffer, strategy);
		return buffer.toString();
	}

	@Override
	public StringBuilder append(ObjectLocator locator, final StringBuilder buffer, ToStringStrategy strategy) {
		strategy.appendStart(locator, this, buffer);
		appendFields(locator, buffer, strategy);
		strategy.appendEnd(locator, this, buffer);
		return buffer;
	}

	@Override
	public StringBuilder appendFields(ObjectLocator locator, final StringBuilder buffer, ToStringStrategy strategy) {
		{
			List<BusinessProcess> theBusinessProcesses;
			// An unset list, whether null or empty, is printed as null.
			theBusinessProcesses = (this.isSetBusinessProcesses() ? this.getBusinessProcesses() : null);
			strategy.appendField(locator, this, "businessProcesses", buffer, theBusinessProcesses);
		}
		return buffer;
	}

	@Override
	public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
		if (!(object instanceof BusinessProcessList)) {
			return false;
		}
		// The instanceof check has already returned false for null, so null never gets this far.
		if (this == object) {
			return true;
		}
		final BusinessProcessList that = ((BusinessProcessList) object);
		{
			List<BusinessProcess> lhsBusinessProcesses;
			// An empty list and a null field both become null here, so they compare equal and hash
			// the same.
			lhsBusinessProcesses = (this.isSetBusinessProcesses() ? this.getBusinessProcesses() : null);
			List<BusinessProcess> rhsBusinessProcesses;
			rhsBusinessProcesses = (that.isSetBusinessProcesses() ? that.getBusinessProcesses() : null);
			if (!strategy.equals(LocatorUtils.property(thisLocator, "businessProcesses", lhsBusinessProcesses),LocatorUtils.property(thatLocator, "businessProcesses", rhsBusinessProcesses), lhsBusinessProcesses, rhsBusinessProcesses)) {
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

	@Override
	public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
		int currentHashCode = 1;
		{
			List<BusinessProcess> theBusinessProcesses;
			theBusinessProcesses = (this.isSetBusinessProcesses() ? this.getBusinessProcesses() : null);
			currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "businessProcesses", theBusinessProcesses), currentHashCode, theBusinessProcesses);
		}
		return currentHashCode;
	}

	@Override
	public int hashCode() {
		final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
		return this.hashCode(null, strategy);
	}

}
