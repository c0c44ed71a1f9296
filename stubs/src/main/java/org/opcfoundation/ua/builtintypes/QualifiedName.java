/* Stand-in for the OPC Foundation Java stack (not served by any registry here): written from its callers in this project. */
package org.opcfoundation.ua.builtintypes;

import java.util.Objects;

/** A browse name: a namespace index and a name. */
public final class QualifiedName {
    private final int namespaceIndex;
    private final String name;

    public QualifiedName(int namespaceIndex, String name) {
        this.namespaceIndex = namespaceIndex;
        this.name = name;
    }

    /** "2:Name" gives namespace 2; a text without a numeric prefix is a name in namespace 0. */
    public static QualifiedName parseQualifiedName(String s) {
        int sep = s.indexOf(':');
        if (sep > 0 && s.substring(0, sep).matches("\\d+"))
            return new QualifiedName(Integer.parseInt(s.substring(0, sep)), s.substring(sep + 1));
        return new QualifiedName(0, s);
    }

    public int getNamespaceIndex() {
        return namespaceIndex;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof QualifiedName && ((QualifiedName) o).namespaceIndex == namespaceIndex
                && ((QualifiedName) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(namespaceIndex, name);
    }

    @Override
    public String toString() {
        return namespaceIndex == 0 ? name : namespaceIndex + ":" + name;
    }
}
