/*
 * Holds one device and app report as a plain mutable object. It covers identity, hardware,
 * network, session timing, event and error fields, and each field carries a FieldKey annotation
 * with a short string key. Data enters only through single-field setters that assign the argument
 * directly, with no validation, conversion or copying. The setters can be called in any order and
 * as often as needed; each call overwrites the previous value. A field that is never set keeps its
 * Java default: null for every reference field, and 0 for the one primitive field.
 */
package com.ishumei.fields;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The class declares no constructor, so it gets the implicit public no-argument one. A new
 * instance has all boxed, String and collection fields null and reportFlag at 0. The class has no
 * getters, equals, hashCode or toString of its own.
 */
public class DeviceReport {

    /**
     * Every FieldKey value is the letter a followed by a number. Every key declared in this class
     * is distinct, and the numbers are not contiguous (a11 is followed by a15). When adding a
     * field, pick a key not already used here, or two fields would carry the same tag.
     */
    @FieldKey(value = "a1")
    private String appName;

    @FieldKey(value = "a2")
    private String sdkVersion;

    @FieldKey(value = "a3")
    private String deviceId;

    @FieldKey(value = "a4")
    private String osVersion;

    @FieldKey(value = "a5")
    private String brand;

    @FieldKey(value = "a6")
    private String screenSize;

    @FieldKey(value = "a7")
    private String model;

    @FieldKey(value = "a8")
    private String manufacturer;

    /**
     * uptime is a boxed Long, so an unset value (null) can be told apart from an explicit 0L. The
     * same holds for startTime, diskSize, eventTime and the session timing fields.
     */
    @FieldKey(value = "a9")
    private Long uptime;

    @FieldKey(value = "a10")
    private String userAgent;

    @FieldKey(value = "a11")
    private String appVersion;

    @FieldKey(value = "a15")
    private String packageName;

    /**
     * headers is stored as the exact Map passed to setHeaders. If the caller changes that map
     * after the call, the change shows up here too.
     */
    @FieldKey(value = "a18")
    private Map<String, String> headers;

    @FieldKey(value = "a19")
    private String channel;

    @FieldKey(value = "a21")
    private String buildId;

    @FieldKey(value = "a24")
    private String referrer;

    @FieldKey(value = "a29")
    private String batteryLevel;

    @FieldKey(value = "a30")
    private String ipAddress;

    @FieldKey(value = "a31")
    private String locale;

    /**
     * cpuCores and the other Integer fields stay null until set. Unboxing one of them while it is
     * null would throw a NullPointerException.
     */
    @FieldKey(value = "a32")
    private Integer cpuCores;

    @FieldKey(value = "a33")
    private String androidId;

    @FieldKey(value = "a34")
    private Integer memoryLimit;

    @FieldKey(value = "a36")
    private String sessionId;

    @FieldKey(value = "a37")
    private Integer screenDensity;

    @FieldKey(value = "a38")
    private String resolution;

    @FieldKey(value = "a39")
    private String region;

    @FieldKey(value = "a40")
    private Long startTime;

    @FieldKey(value = "a44")
    private String macAddress;

    @FieldKey(value = "a45")
    private String language;

    /**
     * sensorData holds String values only. sensorStates, declared further down, holds Object
     * values, so the two maps cannot be swapped without changing the types.
     */
    @FieldKey(value = "a46")
    private Map<String, String> sensorData;

    /**
     * installedPackages is a List, so duplicate entries and their order are kept as given.
     * permissions, by contrast, is a Set.
     */
    @FieldKey(value = "a47")
    private List<String> installedPackages;

    @FieldKey(value = "a48")
    private Long diskSize;

    @FieldKey(value = "a50")
    private Map<String, String> customData;

    @FieldKey(value = "a54")
    private String networkType;

    @FieldKey(value = "a55")
    private String deviceToken;

    @FieldKey(value = "a56")
    private String carrier;

    @FieldKey(value = "a57")
    private Integer networkCode;

    @FieldKey(value = "a60")
    private String timezone;

    @FieldKey(value = "a62")
    private String appSignature;

    @FieldKey(value = "a63")
    private List<String> eventTypes;

    @FieldKey(value = "a64")
    private Map<String, Object> eventParams;

    @FieldKey(value = "a65")
    private Long eventTime;

    @FieldKey(value = "a66")
    private Map<String, String> extraParams;

    @FieldKey(value = "a67")
    private Map<String, String> metadata;

    @FieldKey(value = "a68")
    private List<String> tags;

    @FieldKey(value = "a69")
    private Long lastActive;

    @FieldKey(value = "a70")
    private Long sessionStart;

    @FieldKey(value = "a71")
    private Long sessionEnd;

    @FieldKey(value = "a72")
    private Map<String, Integer> counters;

    @FieldKey(value = "a73")
    private Integer retryCount;

    @FieldKey(value = "a74")
    private Integer maxRetries;

    @FieldKey(value = "a75")
    private Integer timeoutMillis;

    @FieldKey(value = "a76")
    private String timestamp;

    @FieldKey(value = "a77")
    private Map<String, Object> extras;

    /**
     * flags accepts elements of any type, because its element type is Object.
     */
    @FieldKey(value = "a78")
    private Set<Object> flags;

    @FieldKey(value = "a79")
    private String hashKey;

    @FieldKey(value = "a80")
    private String deviceType;

    @FieldKey(value = "a83")
    private String osName;

    @FieldKey(value = "a85")
    private Set<String> permissions;

    @FieldKey(value = "a86")
    private String sdkBuild;

    @FieldKey(value = "a88")
    private String apiKey;

    @FieldKey(value = "a90")
    private Integer errorCode;

    @FieldKey(value = "a92")
    private String serverHost;

    @FieldKey(value = "a93")
    private Integer batchSize;

    @FieldKey(value = "a95")
    private Integer priority;

    @FieldKey(value = "a96")
    private String compression;

    @FieldKey(value = "a97")
    private String encryption;

    @FieldKey(value = "a98")
    private String stackTrace;

    @FieldKey(value = "a99")
    private String payload;

    @FieldKey(value = "a100")
    private String environment;

    @FieldKey(value = "a101")
    private String errorMessage;

    @FieldKey(value = "a102")
    private List<String> grantedPermissions;

    @FieldKey(value = "a103")
    private String deviceFingerprint;

    @FieldKey(value = "a105")
    private Map<String, Object> sensorStates;

    @FieldKey(value = "a107")
    private Map<String, Object> trackingInfo;

    @FieldKey(value = "a108")
    private String bundleId;

    @FieldKey(value = "a109")
    private String appChannel;

    @FieldKey(value = "a110")
    private String installSource;

    @FieldKey(value = "a111")
    private String callbackUrl;

    @FieldKey(value = "a112")
    private Map<String, Object> attributes;

    /**
     * reportFlag is the only primitive field, so it can never be null. It starts at 0 and is
     * changed only by markReported.
     */
    @FieldKey(value = "a113")
    private int reportFlag;

    @FieldKey(value = "a124")
    private String requestId;

    /**
     * Setters without public are package-private. Only code in com.ishumei.fields can call them,
     * while the public ones are open to any caller. Every setter is final or private, so a
     * subclass cannot override it.
     */
    final void setAppName(String appName) {
        this.appName = appName;
    }

    final void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    final void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    final void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    final void setModel(String model) {
        this.model = model;
    }

    /**
     * Despite the Value suffix in its name, this setter writes the brand field directly. The other
     * Value-suffixed setters follow the same pattern.
     */
    final void setBrandValue(String brand) {
        this.brand = brand;
    }

    final void setIpAddressValue(String ipAddressValue) {
        this.ipAddress = ipAddressValue;
    }

    final void setRegionValue(String regionValue) {
        this.region = regionValue;
    }

    /**
     * setTimezoneValue is public, unlike the neighbouring Value-suffixed setters, which are
     * package-private.
     */
    public final void setTimezoneValue(String timezoneValue) {
        this.timezone = timezoneValue;
    }

    final void setLanguageValue(String languageValue) {
        this.language = languageValue;
    }

    final void setResolutionValue(String resolutionValue) {
        this.resolution = resolutionValue;
    }

    final void setAppVersionValue(String appVersionValue) {
        this.appVersion = appVersionValue;
    }

    /**
     * screenDensity and memoryLimit accept null, which returns the field to its unset state.
     */
    final void setScreenDensityValue(Integer screenDensityValue) {
        this.screenDensity = screenDensityValue;
    }

    final void setMemoryLimitValue(Integer memoryLimitValue) {
        this.memoryLimit = memoryLimitValue;
    }

    final void setDeviceTypeValue(String deviceTypeValue) {
        this.deviceType = deviceTypeValue;
    }

    final void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    final void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    /**
     * The timing setters take any Long. Nothing checks that sessionStart is at most sessionEnd or
     * that a value is positive, so for example setSessionStart(200L) followed by
     * setSessionEnd(100L) is stored as given.
     */
    public final void setUptime(Long uptime) {
        this.uptime = uptime;
    }

    public final void setLastActive(Long lastActive) {
        this.lastActive = lastActive;
    }

    public final void setSessionStart(Long sessionStart) {
        this.sessionStart = sessionStart;
    }

    public final void setSessionEnd(Long sessionEnd) {
        this.sessionEnd = sessionEnd;
    }

    /**
     * Sets reportFlag from its default 0 to 1. No method here sets it back to 0.
     */
    public final void markReported(int reportFlag) {
        this.reportFlag = 1;
    }

    public final void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    final void setAppSignature(String appSignature) {
        this.appSignature = appSignature;
    }

    public final void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public final void setScreenSize(String screenSize) {
        this.screenSize = screenSize;
    }

    final void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public final void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public final void setInstallSource(String installSource) {
        this.installSource = installSource;
    }

    public final void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public final void setSdkBuild(String sdkBuild) {
        this.sdkBuild = sdkBuild;
    }

    /**
     * attributes keeps the caller's Map by reference, the same way the other collection setters
     * do.
     */
    public final void setAttributes(Map<String, Object> attributes) {
        this.attributes = attributes;
    }

    public final void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public final void setDeviceFingerprint(String deviceFingerprint) {
        this.deviceFingerprint = deviceFingerprint;
    }

    /**
     * cpuCores, androidId and startTime are assigned as given. A null argument clears a previously
     * set value.
     */
    final void setCpuCores(Integer cpuCores) {
        this.cpuCores = cpuCores;
    }

    final void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    final void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    final void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    final void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    final void setEnvironment(String environment) {
        this.environment = environment;
    }

    final void setOsName(String osName) {
        this.osName = osName;
    }

    final void setChannel(String channel) {
        this.channel = channel;
    }

    final void setRetryCount(Integer retryCount) {
        this.retryCount = retryCount;
    }

    final void setMaxRetries(Integer maxRetries) {
        this.maxRetries = maxRetries;
    }

    final void setTimeoutMillis(Integer timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * timestamp is a String, separate from the Long fields eventTime and lastActive. No format is
     * checked on assignment.
     */
    final void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    final void setLocale(String locale) {
        this.locale = locale;
    }

    /**
     * This setter is private, so only code inside this class can assign extraParams.
     */
    private void setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }

    final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    final void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    final void setMetadata(Map<String, String> metadata) {
        this.metadata = metadata;
    }

    final void setCustomData(Map<String, String> customData) {
        this.customData = customData;
    }

    final void setCounters(Map<String, Integer> counters) {
        this.counters = counters;
    }

    final void setSensorData(Map<String, String> sensorData) {
        this.sensorData = sensorData;
    }

    /**
     * The list reference is stored as passed. Two reports given the same list share it.
     */
    final void setInstalledPackages(List<String> installedPackages) {
        this.installedPackages = installedPackages;
    }

    final void setGrantedPermissions(List<String> grantedPermissions) {
        this.grantedPermissions = grantedPermissions;
    }

    final void setEventParams(Map<String, Object> eventParams) {
        this.eventParams = eventParams;
    }

    final void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    final void setSensorStates(Map<String, Object> sensorStates) {
        this.sensorStates = sensorStates;
    }

    final void setTrackingInfo(Map<String, Object> trackingInfo) {
        this.trackingInfo = trackingInfo;
    }

    /**
     * Any Set implementation is accepted. Its ordering and its null handling depend on what the
     * caller passes.
     */
    final void setFlags(Set<Object> flags) {
        this.flags = flags;
    }

    final void setPermissions(Set<String> permissions) {
        this.permissions = permissions;
    }

    final void setTags(List<String> tags) {
        this.tags = tags;
    }

    final void setEventTypes(List<String> eventTypes) {
        this.eventTypes = eventTypes;
    }

    final void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    final void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    final void setPayload(String payload) {
        this.payload = payload;
    }

    final void setCompression(String compression) {
        this.compression = compression;
    }

    final void setEncryption(String encryption) {
        this.encryption = encryption;
    }

    /**
     * networkCode is an Integer, while carrier and networkType are Strings. Each is set
     * independently, so any combination of the three may be null.
     */
    final void setNetworkCode(Integer networkCode) {
        this.networkCode = networkCode;
    }

    final void setDiskSize(Long diskSize) {
        this.diskSize = diskSize;
    }

    final void setEventTime(Long eventTime) {
        this.eventTime = eventTime;
    }

    /**
     * errorCode, errorMessage and stackTrace each have their own setter. Setting one does not
     * change the others.
     */
    final void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    final void setBatchSize(Integer batchSize) {
        this.batchSize = batchSize;
    }

    final void setPriority(Integer priority) {
        this.priority = priority;
    }

    final void setHashKey(String hashKey) {
        this.hashKey = hashKey;
    }

    /**
     * apiKey is stored as the plain String passed in, with no transformation.
     */
    final void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    final void setServerHost(String serverHost) {
        this.serverHost = serverHost;
    }

    /**
     * buildId can be set only from inside this class, because setBuildId is private.
     */
    private void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    /**
     * batteryLevel is stored as a String, not a number, so the value is kept exactly as the caller
     * formats it.
     */
    final void setBatteryLevel(String batteryLevel) {
        this.batteryLevel = batteryLevel;
    }
}
