/*
 * Spring bean "userProfileHandler" whose UserProfileHandler methods ignore the profile page and
 * return null.
 */
package eu.velvetia.ygg.auth.keycloak;

import eu.velvetia.ygg.api.UserProfileHandler;

import java.util.List;

import org.springframework.stereotype.Service;

@Service("userProfileHandler")
public class SimpleUserProfileHandler implements UserProfileHandler {

    @Override
    public String getCompanyId(String userProfilePage) {
        return null;
    }

    @Override
    public List<String> getPartnerCompanyIds(String userProfilePage) {
        // Null, not an empty list, so callers must check before iterating.
        return null;
    }
}
