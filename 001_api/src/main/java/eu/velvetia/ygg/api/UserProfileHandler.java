package eu.velvetia.ygg.api;

import java.util.List;

/**
 * Reads a user's company from the profile page, and checks a user's access before a record is
 * added. The checks pass unless an implementation refuses with a RegistryException.
 */
public interface UserProfileHandler {

  String getCompanyId(String userProfilePage);

  List<String> getPartnerCompanyIds(String userProfilePage);

  default void validateCapabilityTypeAccess(String uid, CapabilityType capabilityType) {
  }

  default void validateCapabilityAccess(String uid, Capability capability) {
  }

  default void validateBusinessProcessAccess(String uid, BusinessProcess businessProcess) {
  }

  default void validateAvailableResourceAccess(String uid, AvailableResource availableResource) {
  }

  default void validateChannelAccess(String uid, Channel channel) {
  }

  default void validateTriggerAccess(String uid, Trigger trigger) {
  }
}
