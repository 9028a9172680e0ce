/*
 * Pairs each data operation with a lowercase REST method name; FIND_ALL and FIND_BY_ID take the
 * no-argument constructor, so both map to "get".
 */
package eu.velvetia.ygg.api;

public enum Operation {
    FIND_ALL, FIND_BY_ID, CREATE("put"), UPDATE("post"), DELETE("delete");

    private String restMethod;

    Operation() {
        this.restMethod = "get";
    }

    Operation(String restMethod) {
        this.restMethod = restMethod;
    }

    public String getRestMethod() {
        return restMethod;
    }
}
