/*
 * Static helpers that find a Field, a Method or a field value on classes and objects by comparing
 * type names, interface names, field names or generic arguments given as strings. Most lookups
 * build one list of declared fields from the target class and then from each superclass up to, but
 * not including, java.lang.Object. They scan that list in order and either return the first match
 * or collect every match. Class-based variants load the class with Class.forName and object-based
 * ones use the object's runtime class; some read field values after setAccessible to match on the
 * runtime type of what a field holds. Every public method catches its own exceptions, prints the
 * stack trace and returns null, false, or the list built so far.
 */
package com.tornerel.ads.mediation.gromore_fetcher;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ReflectUtil {
    /**
     * Stop marker for the hierarchy walks below: a walk ends when it reaches a class with this
     * name, so members and interfaces of Object itself are never collected.
     */
    public static final String Object_Class_Name = "java.lang.Object";

    /**
     * Returns the first field whose declared type name equals fieldType exactly, for example
     * "java.lang.String", or "[I" for an int array. The class's own fields come first, then each
     * superclass's, so a subclass field wins over a parent field of the same type; within one
     * class the order follows getDeclaredFields, which the JDK does not specify.
     */
    public static Field getField(String className, String fieldType) {
        List<Field> list = new ArrayList<>();
        try {
            // An unknown name makes Class.forName throw, which the catch turns into a null result.
            Class<?> clazz = Class.forName(className);
            if (clazz != null) {
                list.addAll(Arrays.asList(clazz.getDeclaredFields()));
                Class<?> parentClass = clazz.getSuperclass();
                // For an interface name, getSuperclass returns null, so this call throws and the
                // method returns null.
                while (!parentClass.getName().equals(Object_Class_Name)) {
                    list.addAll(Arrays.asList(parentClass.getDeclaredFields()));
                    parentClass = parentClass.getSuperclass();
                }
                for (Field field : list) {
                    if (field.getType().getName().equals(fieldType)) {
                        return field;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns every declared field of the class and its superclasses, including static and private
     * ones, with no filtering. If the walk throws partway, the fields gathered before the failure
     * are still returned.
     */
    public static List<Field> getField(String className) {
        List<Field> list = new ArrayList<>();
        try {
            Class<?> clazz = Class.forName(className);
            if (clazz != null) {
                list.addAll(Arrays.asList(clazz.getDeclaredFields()));
                Class<?> parentClass = clazz.getSuperclass();
                while (!parentClass.getName().equals(Object_Class_Name)) {
                    list.addAll(Arrays.asList(parentClass.getDeclaredFields()));
                    parentClass = parentClass.getSuperclass();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Same search as getField(String, String), but it starts from the runtime class of object, so
     * a subclass instance also exposes its own fields. A null object throws inside the try and
     * yields null.
     */
    public static Field getFieldWithObject(Object object, String fieldType) {
        try {
            List<Field> list = new ArrayList<>();
            Class<?> clazz = object.getClass();
            if (clazz != null) {
                list.addAll(Arrays.asList(clazz.getDeclaredFields()));
                Class<?> parentClass = clazz.getSuperclass();
                while (!parentClass.getName().equals(Object_Class_Name)) {
                    list.addAll(Arrays.asList(parentClass.getDeclaredFields()));
                    parentClass = parentClass.getSuperclass();
                }
                for (Field field : list) {
                    if (field.getType().getName().equals(fieldType)) {
                        return field;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Matches a field whose declared type, or any superclass of that type, has a name equal to
     * parentType, ignoring case. Interfaces of the type are not compared, so a field declared as
     * ArrayList matches "java.util.AbstractList" but not "java.util.List".
     */
    public static Field getFieldWithParent(String className, String parentType) {
        try {
            List<Field> list = new ArrayList<>();
            Class<?> clazz = Class.forName(className);
            if (clazz != null) {
                list.addAll(Arrays.asList(clazz.getDeclaredFields()));
                Class<?> parentClass = clazz.getSuperclass();
                while (!parentClass.getName().equals(Object_Class_Name)) {
                    list.addAll(Arrays.asList(parentClass.getDeclaredFields()));
                    parentClass = parentClass.getSuperclass();
                }
                for (Field field : list) {
                    List<String> types = getClassNames(field.getType());
                    for (String type : types) {
                        if (type.equalsIgnoreCase(parentType)) {
                            return field;
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Like getField(String, String), but keeps every field with that exact type name, in
     * collection order, instead of stopping at the first. An empty list means either no match or a
     * failed load.
     */
    public static List<Field> getFieldList(String className, String fieldType) {
        List<Field> resultList = new ArrayList<>();
        try {
            List<Field> list = new ArrayList<>();
            Class<?> clazz = Class.forName(className);
            if (clazz != null) {
                list.addAll(Arrays.asList(clazz.getDeclaredFields()));
                Class<?> parentClass = clazz.getSuperclass();
                while (!parentClass.getName().equals(Object_Class_Name)) {
                    list.addAll(Arrays.asList(parentClass.getDeclaredFields()));
                    parentClass = parentClass.getSuperclass();
                }
                for (Field field : list) {
                    if (field.getType().getName().equals(fieldType)) {
                        resultList.add(field);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultList;
    }

    /**
     * Runtime-class counterpart of getFieldList. A null object gives an empty list.
     */
    public static List<Field> getFieldListWithObject(Object object, String fieldType) {
        List<Field> resultList = new ArrayList<>();
        try {
            List<Field> list = new ArrayList<>();
            Class<?> clazz = object.getClass();
            if (clazz != null) {
                list.addAll(Arrays.asList(clazz.getDeclaredFields()));
                Class<?> parentClass = clazz.getSuperclass();
                while (!parentClass.getName().equals(Object_Class_Name)) {
                    list.addAll(Arrays.asList(parentClass.getDeclaredFields()));
                    parentClass = parentClass.getSuperclass();
                }
                for (Field field : list) {
                    if (field.getType().getName().equals(fieldType)) {
                        resultList.add(field);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultList;
    }

    /**
     * Selects fields by what they currently hold: each non-null value's runtime class and its
     * superclasses are compared with superClass. A field declared as Object but holding a subclass
     * instance can therefore match. Fields holding null are skipped.
     */
    public static List<Field> getSuperClassFieldListWithObject(Object object, String superClass) {
        List<Field> resultList = new ArrayList<>();
        try {
            List<Field> list = new ArrayList<>();
            Class<?> clazz = object.getClass();
            if (clazz != null) {
                list.addAll(Arrays.asList(clazz.getDeclaredFields()));
                Class<?> parentClass = clazz.getSuperclass();
                while (!parentClass.getName().equals(Object_Class_Name)) {
                    list.addAll(Arrays.asList(parentClass.getDeclaredFields()));
                    parentClass = parentClass.getSuperclass();
                }
                for (Field field : list) {
                    // Needed to read private fields. If setAccessible or get throws, the loop
                    // stops and only the fields found so far are returned.
                    field.setAccessible(true);
                    // Static fields are read too; Field.get ignores the instance argument for
                    // them.
                    Object s = field.get(object);
                    if (s != null) {
                        List<String> allSuperClass = getClassNames(s);
                        for (String name : allSuperClass) {
                            if (name.equals(superClass)) {
                                resultList.add(field);
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultList;
    }

    /**
     * Matches on the declared type, not the value: the interfaces listed directly by the field's
     * type and by each of its superclasses are compared with className. Interfaces extended by
     * those interfaces are not followed. For a field whose declared type is an interface, that
     * interface's parents are compared, not the interface itself.
     */
    public static List<Field> getInterfaceFieldListWithObject(Object object, String className) {
        List<Field> resultList = new ArrayList<>();
        try {
            List<Field> list = new ArrayList<>();
            Class<?> clazz = object.getClass();
            if (clazz != null) {
                list.addAll(Arrays.asList(clazz.getDeclaredFields()));
                Class<?> parentClass = clazz.getSuperclass();
                while (!parentClass.getName().equals(Object_Class_Name)) {
                    list.addAll(Arrays.asList(parentClass.getDeclaredFields()));
                    parentClass = parentClass.getSuperclass();
                }
                for (Field field : list) {
                    List<Class> classes = getAllInterfaces(field.getType());
                    for (Class interfaceClass : classes) {
                        if (interfaceClass.getName().equals(className)) {
                            resultList.add(field);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultList;
    }

    /**
     * Class-name variant that returns the first field, in collection order, whose declared type
     * directly lists interfaceName somewhere in its superclass chain.
     */
    public static Field getSpecialInterfaceField(String className, String interfaceName) {
        try {
            List<Field> list = new ArrayList<>();
            Class<?> clazz = Class.forName(className);
            if (clazz != null) {
                list.addAll(Arrays.asList(clazz.getDeclaredFields()));
                Class<?> parentClass = clazz.getSuperclass();
                while (!parentClass.getName().equals(Object_Class_Name)) {
                    list.addAll(Arrays.asList(parentClass.getDeclaredFields()));
                    parentClass = parentClass.getSuperclass();
                }
                for (Field field : list) {
                    List<Class> classes = getAllInterfaces(field.getType());
                    for (Class interfaceClass : classes) {
                        if (interfaceClass.getName().equals(interfaceName)) {
                            return field;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Runtime-class variant of getSpecialInterfaceField. A null object ends in the catch and
     * returns null.
     */
    public static Field getSpecialInterfaceFieldWithObject(Object object, String interfaceName) {
        try {
            Class<?> clazz = object.getClass();
            List<Field> list = new ArrayList<>();
            if (clazz != null) {
                list.addAll(Arrays.asList(clazz.getDeclaredFields()));
                Class<?> parentClass = clazz.getSuperclass();
                while (!parentClass.getName().equals(Object_Class_Name)) {
                    list.addAll(Arrays.asList(parentClass.getDeclaredFields()));
                    parentClass = parentClass.getSuperclass();
                }
                for (Field field : list) {
                    List<Class> classes = getAllInterfaces(field.getType());
                    for (Class interfaceClass : classes) {
                        if (interfaceClass.getName().equals(interfaceName)) {
                            return field;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Adds a prefix filter before the interface check: only fields whose declared type name starts
     * with typeName are considered. For example, "java.util." limits the search to types in that
     * package and its subpackages.
     */
    public static Field getRestrictInterfaceField(String className, String interfaceName, String typeName) {
        try {
            List<Field> list = new ArrayList<>();
            Class<?> clazz = Class.forName(className);
            if (clazz != null) {
                list.addAll(Arrays.asList(clazz.getDeclaredFields()));
                Class<?> parentClass = clazz.getSuperclass();
                while (!parentClass.getName().equals(Object_Class_Name)) {
                    list.addAll(Arrays.asList(parentClass.getDeclaredFields()));
                    parentClass = parentClass.getSuperclass();
                }
                for (Field field : list) {
                    if (field.getType().getName().startsWith(typeName)) {
                        List<Class> classes = getAllInterfaces(field.getType());
                        for (Class interfaceClass : classes) {
                            if (interfaceClass.getName().equals(interfaceName)) {
                                return field;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Runtime-class variant of getRestrictInterfaceField, with the same prefix filter and
     * first-match rule.
     */
    public static Field getRestrictInterfaceFieldWithObject(Object object, String interfaceName, String typeName) {
        try {
            List<Field> list = new ArrayList<>();
            Class<?> clazz = object.getClass();
            if (clazz != null) {
                list.addAll(Arrays.asList(clazz.getDeclaredFields()));
                Class<?> parentClass = clazz.getSuperclass();
                while (!parentClass.getName().equals(Object_Class_Name)) {
                    list.addAll(Arrays.asList(parentClass.getDeclaredFields()));
                    parentClass = parentClass.getSuperclass();
                }
                for (Field field : list) {
                    if (field.getType().getName().startsWith(typeName)) {
                        List<Class> classes = getAllInterfaces(field.getType());
                        for (Class interfaceClass : classes) {
                            if (interfaceClass.getName().equals(interfaceName)) {
                                return field;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Looks only at the object's own class, not its superclasses, and needs both the name and the
     * type to match. The type may be the declared type or one of its superclasses. A null object
     * returns null without throwing.
     */
    public static Field getFieldWithName(Object object, String fieldType, String fieldName) {
        if (object != null) {
            try {
                Field[] fields = object.getClass().getDeclaredFields();
                for (Field f : fields) {
                    List<String> types = getClassNames(f.getType());
                    for (String type : types) {
                        if (type.equals(fieldType) && f.getName().equals(fieldName)) {
                            return f;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Returns the field named fieldName declared directly on clazz; inherited fields are not
     * found. A missing name throws NoSuchFieldException, which is printed and turned into null.
     */
    public static Field getSpecialField(Class clazz, String fieldName) {
        if (clazz != null) {
            Field field;
            try {
                field = clazz.getDeclaredField(fieldName);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            if (field != null) {
                return field;
            } else {
                return null;
            }

        } else {
            return null;
        }
    }

    /**
     * Requires an exact type name and an exact field name, across the class and its superclasses;
     * the first field satisfying both is returned.
     */
    public static Field getSpecialFieldWithName(String className, String fieldType, String fieldName) {
        try {
            List<Field> list = new ArrayList<>();
            Class<?> clazz = Class.forName(className);
            if (clazz != null) {
                list.addAll(Arrays.asList(clazz.getDeclaredFields()));
                Class<?> parentClass = clazz.getSuperclass();
                while (!parentClass.getName().equals(Object_Class_Name)) {
                    list.addAll(Arrays.asList(parentClass.getDeclaredFields()));
                    parentClass = parentClass.getSuperclass();
                }
                for (Field field : list) {
                    if (field.getType().getName().equals(fieldType)
                            && field.getName().equals(fieldName)) {
                        return field;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Reads, from object, the first field declared on className itself whose type is exactly List
     * and whose first type argument is named genericityType. A List<String> field matches
     * "java.lang.String"; an ArrayList<String> field does not, since only List.class passes.
     */
    public static List<Object> getListField(String className, String genericityType, Object object) {
        try {
            Field[] listField = Class.forName(className).getDeclaredFields();
            for (Field field : listField) {
                if (field.getType().equals(List.class)) {
                    Type type = field.getGenericType();
                    if (type != null && type instanceof ParameterizedType) {
                        ParameterizedType genericType = (ParameterizedType) type;
                        // A wildcard or nested argument such as List<List<String>> is not a Class,
                        // so this cast throws and the whole search ends with null, even if a later
                        // field would match.
                        Class<?> modelClass = (Class<?>) genericType.getActualTypeArguments()[0];
                        if (modelClass.getName().equals(genericityType)) {
                            field.setAccessible(true);
                            // Returns the field's own list object through an unchecked cast.
                            // object must be an instance of className, or get throws and null is
                            // returned.
                            return (List<Object>) field.get(object);
                        }
                    }
                }
            }

        } catch (Exception | Error e1) {
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * True when className has a public method, declared or inherited, with exactly these parameter
     * types. A missing method throws NoSuchMethodException, which is printed before false is
     * returned.
     */
    public static boolean hasMethod(String className, String methodName, Class... type) {
        try {

            Class<?> clazz = Class.forName(className);
            if (clazz != null) {
                Method method = clazz.getMethod(methodName, type);
                if (method != null) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Compares Class objects by identity, so the interface must be the same Class that
     * Class.forName resolves through this class's loader; a same-named interface from another
     * loader does not count. Only interfaces listed directly by the object's class and its
     * superclasses are checked.
     */
    public static boolean isSameInterfaceClass(Object object, String className) {
        try {
            List<Class> list = getAllInterfaces(object);
            Class clazz = Class.forName(className);
            for (Class clz : list) {
                if (clz == clazz) {
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Name-based check against the object's runtime class and its superclasses; java.lang.Object
     * and all interfaces are excluded. A null object yields false.
     */
    public static boolean isSameClass(Object object, String className) {
        try {
            List<String> list = getClassNames(object);
            for (String name : list) {
                if (name.equals(className)) {
                    return true;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Collects interfaces listed directly by the runtime class, then by each superclass in order.
     * Super-interfaces are not expanded and duplicates are kept.
     */
    private static List<Class> getAllInterfaces(Object object) {
        List<Class> list = new ArrayList<>();
        Class[] interfaceClasses = object.getClass().getInterfaces();
        list.addAll(Arrays.asList(interfaceClasses));
        Class superClass = object.getClass().getSuperclass();
        while (!superClass.getName().equals(Object_Class_Name)) {
            interfaceClasses = superClass.getInterfaces();
            list.addAll(Arrays.asList(interfaceClasses));
            superClass = superClass.getSuperclass();
        }

        return list;
    }

    /**
     * Class form of the method above. The null check lets interfaces and primitives, whose
     * getSuperclass is null, pass through with only their own getInterfaces result.
     */
    private static List<Class> getAllInterfaces(Class originClass) {
        List<Class> list = new ArrayList<>();
        Class[] interfaceClasses = originClass.getInterfaces();
        list.addAll(Arrays.asList(interfaceClasses));
        Class superClass = originClass.getSuperclass();
        while (superClass != null && !superClass.getName().equals(Object_Class_Name)) {
            interfaceClasses = superClass.getInterfaces();
            list.addAll(Arrays.asList(interfaceClasses));
            superClass = superClass.getSuperclass();
        }

        return list;
    }

    /**
     * Runtime class name first, then each superclass name nearest first, stopping before
     * java.lang.Object.
     */
    private static List<String> getClassNames(Object object) {
        List<String> list = new ArrayList<>();
        String className = object.getClass().getName();
        list.add(className);
        Class superClass = object.getClass().getSuperclass();
        while (!superClass.getName().equals(Object_Class_Name)) {
            className = superClass.getName();
            list.add(className);
            superClass = superClass.getSuperclass();
        }

        return list;
    }

    /**
     * Class form of the method above; for example, ArrayList.class yields java.util.ArrayList,
     * java.util.AbstractList and java.util.AbstractCollection.
     */
    private static List<String> getClassNames(Class originClass) {
        List<String> list = new ArrayList<>();
        String className = originClass.getName();
        list.add(className);
        Class superClass = originClass.getSuperclass();
        // primitive and interface types have no superclass
        while (superClass != null && !superClass.getName().equals(Object_Class_Name)) {
            className = superClass.getName();
            list.add(className);
            superClass = superClass.getSuperclass();
        }

        return list;
    }

    /**
     * Same chain as getClassNames(Object), but as Class objects, for callers that must read each
     * level's own interfaces.
     */
    private static List<Class> getClassHierarchy(Object object) {
        List<Class> list = new ArrayList<>();
        Class<?> clazz = object.getClass();
        list.add(clazz);
        Class superClass = object.getClass().getSuperclass();
        while (superClass != null && !superClass.getName().equals(Object_Class_Name)) {
            list.add(superClass);
            superClass = superClass.getSuperclass();
        }

        return list;
    }

    /**
     * 获取对象的方法字段
     *
     * @param object     被反射的对象
     * @param methodName 方法的名字
     * @param type       方法的参数列表
     */
    public static Method getMethod(Object object, String methodName, Class<?>... type) {
        Method method = null;
        try {
            // getMethod finds only public methods, declared or inherited. On any failure the
            // method returns null.
            method = object.getClass().getMethod(methodName, type);

            return method;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return method;
    }

    /**
     * Checks only fields declared on the object's class itself. For each field's value, it walks
     * the value's runtime class and superclasses looking for a directly listed interface named
     * interfaceName, ignoring case.
     */
    public static Field getComplexField(Object object, String interfaceName) {
        try {
            // Class.forName resolves the name through this class's loader, which can differ from
            // the object's; if it can't find the class, the method ends with null.
            Field[] fields = Class.forName(object.getClass().getName()).getDeclaredFields();
            List<Class> list = new ArrayList<>();
            for (Field field : fields) {
                // The list is reused for every field, so it must be emptied before each new
                // hierarchy walk.
                list.clear();
                field.setAccessible(true);
                Object currentFieldObject = field.get(object);
                // A field holding null throws here, and the catch ends the whole search with null,
                // so later fields are not examined.
                Class<?> C = currentFieldObject.getClass();
                while (C != null && !C.getName().equals(Object_Class_Name)) {
                    list.add(C);
                    C = C.getSuperclass();
                }
                for (Class clazz : list) {
                    Class<?>[] interfaces = clazz.getInterfaces();
                    for (Class i : interfaces) {
                        if (i.getName().equalsIgnoreCase(interfaceName)) {
                            return field;
                        }
                    }
                }

            }

        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the first field, across the class and its superclasses, whose current value's
     * runtime class name equals fieldType exactly. Subclasses of fieldType do not match, and null
     * values are skipped.
     */
    public static Field getFieldWithChildNameLevelOne(Object object, String fieldType) {
        Field field = null;
        try {
            List<Field> list = new ArrayList<>();
            Class<?> clazz = object.getClass();
            if (clazz != null) {
                list.addAll(Arrays.asList(clazz.getDeclaredFields()));
                Class<?> parentClass = clazz.getSuperclass();
                while (!parentClass.getName().equals(Object_Class_Name)) {
                    list.addAll(Arrays.asList(parentClass.getDeclaredFields()));
                    parentClass = parentClass.getSuperclass();
                }
                for (Field f : list) {
                    f.setAccessible(true);
                    Object o1 = f.get(object);
                    if (o1 != null) {
                        if (o1.getClass().getName().equals(fieldType)) {
                            field = f;
                            break;
                        }
                    }
                }
            }
        } catch (Exception | Error e1) {
            e1.printStackTrace();
        }
        return field;
    }

    /**
     * Returns the value, not the Field, of the first own-class field whose value's runtime class
     * is named className. A null-valued field before the match throws and makes the result null.
     */
    public static Object getFieldObject(Object object, String className) {
        Object result = null;
        try {
            Field[] fields = object.getClass().getDeclaredFields();
            for (Field f : fields) {
                f.setAccessible(true);
                Object o = f.get(object);
                if (o.getClass().getName().equals(className)) {
                    result = o;
                    break;
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Looks for an own-class array field by component type and returns its value, which is null if
     * the field holds null. A String[] field matches "java.lang.String"; for int[][] the component
     * name is "[I".
     */
    public static Object getArrayObject(Object object, String className) {
        Object result = null;
        try {
            Field[] fields = object.getClass().getDeclaredFields();
            for (Field f : fields) {

                Class<?> componentType = f.getType().getComponentType();
                if (componentType != null && componentType.getName().equals(className)) {
                    f.setAccessible(true);

                    result = f.get(object);
                    break;
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * methodName holds the interface name compared here. Returns the first field, across the
     * hierarchy, whose non-null value has a runtime class or superclass that directly lists that
     * interface.
     */
    public static Field getExternalLoaderField(Object object, String methodName) {
        List<Field> fieldList = new ArrayList<>();
        try {
            List<Field> list = new ArrayList<>();
            Class<?> clazz = object.getClass();
            if (clazz != null) {
                list.addAll(Arrays.asList(clazz.getDeclaredFields()));
                Class<?> parentClass = clazz.getSuperclass();
                while (!parentClass.getName().equals(Object_Class_Name)) {
                    list.addAll(Arrays.asList(parentClass.getDeclaredFields()));
                    parentClass = parentClass.getSuperclass();
                }
                for (Field field : list) {
                    field.setAccessible(true);
                    Object s = field.get(object);
                    if (s != null) {
                        List<Class> classes = getClassHierarchy(s);
                        for (Class c : classes) {
                            Class[] classInterfaces = c.getInterfaces();
                            for (Class anInterface : classInterfaces) {
                                if (anInterface.getName().equals(methodName)) {
                                    return field;

                                }
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * List form of getExternalLoaderField. A field is added once for each class in its value's
     * hierarchy that lists the interface, so the result can hold the same field more than once. On
     * an exception, the fields collected so far are returned.
     */
    public static List<Field> getExternalLoaderFieldList(Object object, String methodName) {
        List<Field> fieldList = new ArrayList<>();
        try {
            List<Field> list = new ArrayList<>();
            Class<?> clazz = object.getClass();
            if (clazz != null) {
                list.addAll(Arrays.asList(clazz.getDeclaredFields()));
                Class<?> parentClass = clazz.getSuperclass();
                while (!parentClass.getName().equals(Object_Class_Name)) {
                    list.addAll(Arrays.asList(parentClass.getDeclaredFields()));
                    parentClass = parentClass.getSuperclass();
                }
                for (Field field : list) {
                    field.setAccessible(true);
                    Object s = field.get(object);
                    if (s != null) {
                        Iterator<Class> iterator = getClassHierarchy(s).iterator();
                        while (iterator.hasNext()) {
                            Class[] classInterfaces = iterator.next().getInterfaces();
                            for (Class anInterface : classInterfaces) {
                                if (anInterface != null) {
                                    String name = anInterface.getName();
                                    if (name != null && name.equals(methodName)) {
                                        fieldList.add(field);
                                    }
                                }
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fieldList;
    }


}
