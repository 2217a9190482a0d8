/*
 * Builds one shared set of DNS resolver settings when the class loads. The constructor tries
 * system properties first, then a configuration object reached by reflection. If neither is
 * enough, it reads either a fixed set of keys through CommonUtils or a file parsed line by line,
 * depending on whether the string read into osname contains a marker. Each source gathers a list
 * of host strings and a list of DeviceInfo entries and passes them to applyConfig, which fills a
 * field only while it is still null, so the first source that supplies a list wins. DnsResolver
 * reads the host list through getInstance().getServerHosts().
 */
package cn.jiguang.dns;

import cn.jiguang.crypto.CommonUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class DnsConfig{
    /**
     * Assigned by createInstance from the static initializer and read by getInstance under the
     * same class lock.
     */
    private static DnsConfig configInstance;

    /**
     * Taken from the first non-empty list of host strings that any loader supplies; it stays null
     * if none does, and getServerHosts then returns null.
     */
    private String[] serverHosts = null;
    /**
     * Taken from the first non-empty list of parsed DeviceInfo entries; no method in this class
     * reads it afterwards.
     */
    private DeviceInfo[] searchList = null;
    /**
     * A value of -1 means unset; setNdots accepts only the first positive value.
     */
    private int ndots = -1;

    static {
        // Running this at class load means getInstance has an instance as soon as any caller can
        // reach it.
        createInstance();
    }

    /**
     * Sets the number of a configuration option.  The
     * value is only set if the configuration option is
     * not already set.
     */
    private void setNdots(int val) {
        // Both conditions must hold, so a -1 from parseNumber or a zero is ignored, and a later
        // positive value cannot replace an earlier one.
        if (ndots < 0 && val > 0) {
            ndots = val;
        }
    }

    /**
     * Parses an integer from a string, returns -1 if invalid.
     */
    private int parseNumber(String s) {
        try {
            // The first six characters of the token are dropped before parsing; for example
            // "xxxxx:3" yields 3, while a non-numeric rest or a negative number falls through to
            // -1.
            int val = Integer.parseInt(s.substring(6));
            if (val >= 0)
                return val;
        } catch (NumberFormatException ignore) { }
        return -1;
    }
    /**
     * Returns the configuration if loaded, otherwise <code>null</code>.
     */
    public synchronized static DnsConfig getInstance() { return configInstance; }
    /**
     * Initializes the resolver configuration by parsing the given file.
     */
    public void loadFile(String filename) {
        // These lists and the local ndots hide the fields until parsing ends, so a partly read
        // file still goes through the same first-wins rules.
        List domains = new ArrayList();
        List nameservers = new ArrayList();
        int ndots = -1;

        try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(filename)))){
            String line;
            while ((line = br.readLine()) != null) {
                // Each line is tested against the prefixes in order and only the first match is
                // handled; lines that match none are ignored.
                if (line.startsWith(NPStringFog.decode(""))) {
                    StringTokenizer st = new StringTokenizer(line);
                    st.nextToken();  // skip command
                    // Only the token after the command is kept; any further tokens on the line are
                    // ignored.
                    addUnique(st.nextToken(), domains);
                } else if (line.startsWith(NPStringFog.decode(""))) {
                    StringTokenizer st = new StringTokenizer(line);
                    st.nextToken();  // skip command
                    // Lines of this kind add at most one address, and only when no earlier line
                    // has added any.
                    if (st.hasMoreTokens() && nameservers.isEmpty())
                        addAddress(st.nextToken(), nameservers);
                } else if (line.startsWith(NPStringFog.decode(""))) {
                    // A line of this kind throws away every address gathered from earlier lines
                    // and replaces them with all of its own tokens.
                    nameservers.clear();
                    StringTokenizer st = new StringTokenizer(line);
                    st.nextToken(); // skip command
                    while (st.hasMoreTokens()) {
                        addAddress(st.nextToken(), nameservers);
                    }
                } else if (line.startsWith(NPStringFog.decode(""))) {
                    StringTokenizer st = new StringTokenizer(line);
                    st.nextToken();  // skip command
                    while (st.hasMoreTokens()) {
                        String t = st.nextToken();
                        if (t.startsWith(NPStringFog.decode(""))) {
                            // If several tokens match, the last one wins; an unparsable value
                            // resets the local to -1, which setNdots then ignores.
                            ndots = parseNumber(t);
                        }
                    }
                }
            }
        } catch (FileNotFoundException ignore) {
            // A missing file applies nothing and leaves the fields unchanged, whereas any other
            // IOException still applies whatever was read before the error.
            return;
        } catch (IOException ignore) {
        }
        applyConfig(domains, nameservers);
        setNdots(ndots);
    }

    /**
     * Keeps the order of first appearance and drops repeats by equals, so a host listed twice
     * appears once.
     */
    private void addUnique(String s, List list) {
        if (list.contains(s)) {
            return;
        }
        list.add(s);
    }


    /**
     * Tokens that DeviceInfo.fromString rejects with any exception are skipped silently; entries
     * already in the list (by equals) are not added again.
     */
    private void addAddress(String add, List list) {
        DeviceInfo name;
        try {
            name = DeviceInfo.fromString(add, DeviceInfo.defaultClass);
        } catch (Exception e) {
            return;
        }
        if (!list.contains(name)) {
            list.add(name);
        }
    }

    /**
     * Each field is set only if it is null and its list is non-empty, so an empty list leaves the
     * field open for a later source; toArray with a zero-length array returns a new array of the
     * right type and size.
     */
    private void applyConfig(List domains, List nameservers) {
        if (serverHosts == null && domains.size() > 0) {
            String[] find = new String[0];
            serverHosts = (String[]) domains.toArray(find);
        }

        if (searchList == null && nameservers.size() > 0) {
            DeviceInfo[] find = new DeviceInfo[0];
            searchList = (DeviceInfo[]) nameservers.toArray(find);
        }
    }

    public String[] getServerHosts() {
        return serverHosts;
    }

    /** Creates new DnsConfig */
    public DnsConfig() {
        // Loading stops after the system properties if they filled both fields, or after
        // reflection whenever it returns true, even if searchList is still null.
        if (loadFromSystemProperties() || loadFromReflection() || (serverHosts != null) && (searchList != null)) {
            return;
        }

        String osname = System.getProperty(NPStringFog.decode(""));
        if (osname.indexOf(NPStringFog.decode("")) != -1) {
            loadDefaultServers();
        } else {
            loadDefaultFile();
        }
    }


    /**
     * The instance is built outside the lock and published under the class lock that getInstance
     * also takes; calling this again replaces the shared instance with a newly loaded one.
     */
    public static void createInstance() {
        DnsConfig instance = new DnsConfig();
        synchronized (DnsConfig.class) {
            configInstance = instance;
        }
    }


    //------------------ config load ---------------------------

    /**
     * Tries to load DNS configuration from the system properties.
     */
    private boolean loadFromSystemProperties() {
        // Both properties are split on the same delimiter; it returns true only when both fields
        // are non-null after applying.
        List domains = new ArrayList(0);
        List nameservers = new ArrayList(0);

        String host = System.getProperty(NPStringFog.decode(""));
        String tdelim = NPStringFog.decode("");
        if (host != null) {
            StringTokenizer st = new StringTokenizer(host, tdelim);
            while (st.hasMoreTokens()) {
                addUnique(st.nextToken(), domains);
            }
        }

        String server = System.getProperty(NPStringFog.decode(""));
        if (server != null) {
            StringTokenizer st = new StringTokenizer(server, tdelim);
            while (st.hasMoreTokens()) {
                addAddress(st.nextToken(), nameservers);
            }
        }
        applyConfig(domains, nameservers);

        return (serverHosts != null) &&(searchList != null);
    }

    /**
     * Reads the configuration through a class looked up by reflection.
     */
    private boolean loadFromReflection() {
        // Calls a static no-argument method to get a config object, then two public no-argument
        // getters that return lists; any exception on the way returns false without touching the
        // fields.
        List domains = new ArrayList(0);
        List nameservers = new ArrayList(0);
        List hosts = null;
        List servers = null;
        try {
            Class<?> clazz = Class.forName(NPStringFog.decode(""));
            Method m_get = clazz.getDeclaredMethod(NPStringFog.decode(""), new Class[0]);
            Object config = m_get.invoke(null, new Object[0]);
            Method m_hosts = clazz.getMethod(NPStringFog.decode(""), new Class[0]);
            hosts = (List) m_hosts.invoke(config, new Object[0]);
            Method m_servers = clazz.getMethod(NPStringFog.decode(""), new Class[0]);
            servers = (List) m_servers.invoke(config, new Object[0]);
        } catch (Exception e) {
            return false;
        }

        // An empty host list returns false before anything is applied, so any servers are dropped
        // and the constructor moves on to its fallback.
        if (hosts.size() == 0) {
            return false;
        }

        if (hosts.size() > 0) {
            for (String host : (List<String>)hosts) {
                addUnique(host, domains);
            }
        }

        if (servers.size() > 0) {
            for (String server : (List<String>)servers) {
                addAddress(server, nameservers);
            }
        }

        applyConfig(domains, nameservers);
        // Returns true even when the server list was empty, so searchList can stay null while the
        // constructor stops here.
        return true;
    }

    /**
     * Attempts to load the configuration from the default configuration file.
     */
    private void loadDefaultFile() {
        loadFile(NPStringFog.decode(""));
    }

    /**
     * Collects server hosts from a fixed set of keys, keeping only values
     * that match the expected address formats.
     */
    private void loadDefaultServers(){
        // Only host strings are gathered here; nameservers stays empty, so searchList is left
        // unchanged.
        List domains = new ArrayList();
        List nameservers = new ArrayList();

        String[] args_defaultServers = new String[4];
        args_defaultServers[0] = NPStringFog.decode("");
        args_defaultServers[1] = NPStringFog.decode("");
        args_defaultServers[2] = NPStringFog.decode("");
        args_defaultServers[3] = NPStringFog.decode("");

        for (int i = 0; i < args_defaultServers.length; i ++) {
            String result = CommonUtils.invokeStringMethod(args_defaultServers[i], "");
            // A value is kept only if it is non-empty, matches one of the two patterns and is not
            // already in the list, so up to four hosts survive in key order.
            if (!result.isEmpty()
                    && (result.matches(NPStringFog.decode("")) || result.matches(NPStringFog.decode("")))
                    && !domains.contains(result)) {
                domains.add(result);
            }
        }
        applyConfig(domains, nameservers);
    }

}
