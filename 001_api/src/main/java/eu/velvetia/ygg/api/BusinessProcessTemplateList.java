/*
 * Holds business process templates as one XML or JSON document, with a single list that JAXB
 * fills, through field access, from repeated businessProcessTemplate elements. Callers read and
 * change the list through the getter, which hands out the live list, or append to it with the
 * fluent with methods. The toString, equals and hashCode methods each go through a jaxb2-basics
 * strategy and read the list through isSetBusinessProcessTemplates, so an empty list and a null
 * list give the same text, hash and equality result.
 */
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
 * Class to represent a list of business process templates
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessProcessTemplateList", propOrder = {
    "businessProcessTemplates"
})
@XmlRootElement(name = "BusinessProcessTemplateList")
public class BusinessProcessTemplateList implements Serializable, Equals, HashCode, ToString
{

    // Stays null until the getter or an appending method creates it, and
    // unsetBusinessProcessTemplates puts it back to null. @Valid makes bean validation check each
    // template in the list as well.
    @XmlElement(name = "businessProcessTemplate")
    protected
    @Valid
    List<BusinessProcessTemplate> businessProcessTemplates;

    /**
    * Collection over all business process templates in this list.
     */
    public List<BusinessProcessTemplate> getBusinessProcessTemplates()
    {
        // Creating the list on first access means callers never get null and can add straight to
        // the returned list; every change they make lands in this object.
        if (businessProcessTemplates == null) {
            businessProcessTemplates = new ArrayList<BusinessProcessTemplate>();
        }
        return this.businessProcessTemplates;
    }

    public boolean isSetBusinessProcessTemplates()
    {
        // An empty list counts as not set, so a list that was only read through the getter still
        // counts as unset.
        return ((this.businessProcessTemplates!= null)&&(!this.businessProcessTemplates.isEmpty()));
    }

    public void unsetBusinessProcessTemplates()
    {
        this.businessProcessTemplates = null;
    }

    @Override
    public String toString()
    {
        final ToStringStrategy strategy = JAXBToStringStrategy.INSTANCE;
        final StringBuilder buffer = new StringBuilder();
        // A null locator marks this object as the root of the rendered text.
        append(null, buffer, strategy);
        return buffer.toString();
    }

    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy)
    {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy)
    {
        {
            List<BusinessProcessTemplate> theBusinessProcessTemplates;
            // An empty list is passed on as null, so the text matches that of an object whose list
            // was never created.
            theBusinessProcessTemplates = (this.isSetBusinessProcessTemplates() ? this.getBusinessProcessTemplates() : null);
            strategy.appendField(locator, this, "businessProcessTemplates", buffer, theBusinessProcessTemplates);
        }
        return buffer;
    }

    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy)
    {
        // The type test comes first, so a null argument returns false before the identity check
        // runs.
        if (!(object instanceof BusinessProcessTemplateList)) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final BusinessProcessTemplateList that = ((BusinessProcessTemplateList) object);
        {
            List<BusinessProcessTemplate> lhsBusinessProcessTemplates;
            // Both sides are normalised as in appendFields, so an empty list and a null list
            // compare equal; hashCode normalises the same way, which keeps the two methods
            // consistent.
            lhsBusinessProcessTemplates = (this.isSetBusinessProcessTemplates() ? this.getBusinessProcessTemplates() : null);
            List<BusinessProcessTemplate> rhsBusinessProcessTemplates;
            rhsBusinessProcessTemplates = (that.isSetBusinessProcessTemplates() ? that.getBusinessProcessTemplates() : null);
            if (!strategy.equals(LocatorUtils.property(thisLocator, "businessProcessTemplates", lhsBusinessProcessTemplates), LocatorUtils.property(thatLocator, "businessProcessTemplates", rhsBusinessProcessTemplates), lhsBusinessProcessTemplates, rhsBusinessProcessTemplates)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object object)
    {
        final EqualsStrategy strategy = JAXBEqualsStrategy.INSTANCE;
        return equals(null, null, object, strategy);
    }

    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy)
    {
        // Starts at 1 and folds in the single field, so the result depends only on the normalised
        // list.
        int currentHashCode = 1;
        {
            List<BusinessProcessTemplate> theBusinessProcessTemplates;
            theBusinessProcessTemplates = (this.isSetBusinessProcessTemplates() ? this.getBusinessProcessTemplates() : null);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "businessProcessTemplates", theBusinessProcessTemplates), currentHashCode, theBusinessProcessTemplates);
        }
        return currentHashCode;
    }

    @Override
    public int hashCode()
    {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
        return this.hashCode(null, strategy);
    }

    public BusinessProcessTemplateList withBusinessProcessTemplates(BusinessProcessTemplate... values)
    {
        if (values!= null) {
            for (BusinessProcessTemplate value: values) {
                // Appends after whatever the list already holds rather than replacing it. A null
                // array is ignored, but null elements inside the array are added as they are.
                getBusinessProcessTemplates().add(value);
            }
        }
        return this;
    }

    public BusinessProcessTemplateList withBusinessProcessTemplates(Collection<BusinessProcessTemplate> values)
    {
        if (values!= null) {
            // A null collection leaves the list untouched; otherwise the collection's elements go
            // after any entries already held, and the method returns this so calls can be chained.
            getBusinessProcessTemplates().addAll(values);
        }
        return this;
    }

}
