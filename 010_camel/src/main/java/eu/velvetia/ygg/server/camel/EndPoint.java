/*
 * Reads the JAX-RS annotations on one @RegistryMethod method to derive its HTTP verbs, its path
 * and whether it takes or returns an XML or JSON body. From these it builds the restlet endpoint
 * URI that AdminRouteBuilder listens on. The isRequest, isResponse and isDelete flags let that
 * builder choose which route steps to add. All state is computed once in the constructor and held
 * in final fields.
 */
package eu.velvetia.ygg.server.camel;

import eu.velvetia.ygg.api.RegistryMethod;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EndPoint {

    private static final Logger log = LoggerFactory.getLogger(EndPoint.class);
    private final Method method;
    private final RegistryMethod registryMethod;

    private final boolean get;
    private final boolean post;
    private final boolean put;
    private final boolean delete;
    private final String path;

    private final boolean xmlRequest;
    private final boolean xmlResponse;
    private final boolean jsonRequest;
    private final boolean jsonResponse;

    public EndPoint(Method method) {
        this.method = method;
        // getBPEMethod reads the engine method name from this annotation.
        this.registryMethod = method.getAnnotation(RegistryMethod.class);
        this.get = hasAnnotation(method, GET.class);
        this.post = hasAnnotation(method, POST.class);
        this.put = hasAnnotation(method, PUT.class);
        this.delete = hasAnnotation(method, DELETE.class);
        this.path = getPath(method);

        if (hasAnnotation(method, Consumes.class)) {
            List<String> consumes = Arrays.asList(method.getAnnotation(Consumes.class).value());
            xmlRequest = consumes.contains("application/xml");
            jsonRequest = consumes.contains("application/json");
        } else {
            xmlRequest = false;
            jsonRequest = false;
        }
        if (hasAnnotation(method, Produces.class)) {
            List<String> produces = Arrays.asList(method.getAnnotation(Produces.class).value());
            xmlResponse = produces.contains("application/xml");
            jsonResponse = produces.contains("application/json");
        } else {
            xmlResponse = false;
            jsonResponse = false;
        }
    }

    String getBPEMethod() {
        return registryMethod.businessProcessMethod();
    }

    public boolean isRequest() {
        return xmlRequest || jsonRequest;
    }

    public boolean isResponse() {
        return xmlResponse || jsonResponse;
    }

    public boolean isDelete() {
        return delete;
    }

    public String getUrl() {
        StringBuilder url = new StringBuilder();
        url.append("restlet:");
        url.append(PlatformRouteBuilder.PREFIX_URL);
        url.append(path);
        url.append("?restletBinding=#authBinding&restletMethods=");

        if (get) {
            url.append("get,");
        }
        if (post) {
            url.append("post,");
        }
        if (put) {
            url.append("put,");
        }
        if (delete) {
            url.append("delete,");
        }
        // Strips the trailing comma after the last verb. At least one verb annotation must be
        // present, because with none lastIndexOf returns -1 and deleteCharAt throws.
        url.deleteCharAt(url.lastIndexOf(","));

        log.debug("build url:{}",url.toString());
        return url.toString();
    }

    static boolean hasAnnotation(Method method, Class annotationClass) {
        return method.getAnnotation(annotationClass) != null;
    }

    /**
     * Class and method paths are joined with no separator added, so each must carry its own
     * leading slash; a missing or empty part is skipped, and if both are absent the result is "".
     */
    static String getPath(Method method) {
        Path classPath = method.getDeclaringClass().getAnnotation(Path.class);
        Path methodPath = method.getAnnotation(Path.class);
        StringBuilder builder = new StringBuilder();
        if (classPath != null && classPath.value() != null && !classPath.value().isEmpty()) {
            builder.append(classPath.value());
        }
        if (methodPath != null && methodPath.value() != null && !methodPath.value().isEmpty()) {
            builder.append(methodPath.value());
        }
        return builder.toString();
    }

}
