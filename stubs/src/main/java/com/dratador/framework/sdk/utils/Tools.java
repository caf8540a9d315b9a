// Stand-in for the framework SDK's utility belt: only the members the project calls.
package com.dratador.framework.sdk.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.RuntimeConstants;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;
import org.springframework.beans.BeanUtils;
import org.springframework.core.ResolvableType;

import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Tools {

    public static class Id {

        public static String uuid() {
            return UUID.randomUUID().toString().replace("-", "");
        }
    }

    public static class Obj {

        @SuppressWarnings("unchecked")
        public static <T> List<T> list(Object value) {
            return null == value ? new ArrayList<>() : (List<T>) value;
        }
    }

    public static class Str {

        public static boolean isBlank(String value) {
            return null == value || value.isBlank();
        }

        public static boolean isNotBlank(String value) {
            return !isBlank(value);
        }

        /**
         * Fills each {} placeholder with the next argument, in order.
         */
        public static String format(String template, Object... args) {
            StringBuilder result = new StringBuilder();
            int from = 0;
            int index = 0;
            int at;
            while (index < args.length && (at = template.indexOf("{}", from)) >= 0) {
                result.append(template, from, at).append(args[index++]);
                from = at + 2;
            }
            return result.append(template.substring(from)).toString();
        }

        public static String join(List<String> values, String separator) {
            return null == values ? "" : String.join(separator, values);
        }

        private static List<String> words(String value) {
            List<String> words = new ArrayList<>();
            StringBuilder word = new StringBuilder();
            for (char c : value.toCharArray()) {
                if (c == '_' || c == '-' || c == '.' || c == ' ') {
                    if (!word.isEmpty()) {
                        words.add(word.toString());
                    }
                    word.setLength(0);
                } else {
                    if (Character.isUpperCase(c) && !word.isEmpty()) {
                        words.add(word.toString());
                        word.setLength(0);
                    }
                    word.append(Character.toLowerCase(c));
                }
            }
            if (!word.isEmpty()) {
                words.add(word.toString());
            }
            return words;
        }

        private static String capitalize(String word) {
            return word.isEmpty() ? word : Character.toUpperCase(word.charAt(0)) + word.substring(1);
        }

        public static String toSnakeCase(String value) {
            return String.join("_", words(value));
        }

        public static String toHyphenSeparate(String value) {
            return String.join("-", words(value));
        }

        public static String toDotSeparate(String value) {
            return String.join(".", words(value));
        }

        public static String toUpperCamelCaseWithoutSeparate(String value) {
            return words(value).stream().map(Str::capitalize).collect(Collectors.joining());
        }

        public static String toLowerCamelCase(String value) {
            String upper = toUpperCamelCaseWithoutSeparate(value);
            return upper.isEmpty() ? upper : Character.toLowerCase(upper.charAt(0)) + upper.substring(1);
        }
    }

    public static class Coll {

        public static boolean isBlank(Collection<?> values) {
            return null == values || values.isEmpty();
        }

        public static boolean isNotBlank(Collection<?> values) {
            return !isBlank(values);
        }

        @SafeVarargs
        public static <T> List<T> newList(T... values) {
            return new ArrayList<>(Arrays.asList(values));
        }

        @SafeVarargs
        public static <T> List<T> newList(Supplier<T>... suppliers) {
            return convertList(Arrays.asList(suppliers), Supplier::get);
        }

        public static <T, R> List<R> convertList(Collection<T> values, Function<T, R> converter) {
            return convertList(values, value -> true, converter);
        }

        public static <T, R> List<R> convertList(Collection<T> values, Predicate<T> filter, Function<T, R> converter) {
            if (isBlank(values)) {
                return new ArrayList<>();
            }
            return values.stream().filter(filter).map(converter).collect(Collectors.toCollection(ArrayList::new));
        }

        public static <T> List<T> filter(Collection<T> values, Predicate<T> filter) {
            return convertList(values, filter, Function.identity());
        }

        public static <T> List<T> traverse(List<T> values, UnaryOperator<T> operator) {
            return convertList(values, operator);
        }

        public static <T, C, R> List<R> flatMap(Collection<T> values, Function<T, C> mapper, Function<C, Stream<R>> streamer) {
            return isBlank(values) ? new ArrayList<>() : values.stream().flatMap(value -> streamer.apply(mapper.apply(value))).collect(Collectors.toCollection(ArrayList::new));
        }

        public static <T, V> boolean contains(Collection<T> values, Function<T, V> getter, V value) {
            return isNotBlank(values) && values.stream().anyMatch(item -> Objects.equals(getter.apply(item), value));
        }

        public static <T, V> boolean isAll(Collection<T> values, Function<T, V> getter, V value) {
            return isBlank(values) || values.stream().allMatch(item -> Objects.equals(getter.apply(item), value));
        }

        public static <T, K extends Comparable<? super K>> List<T> sort(Collection<T> values, Function<T, K> key) {
            List<T> result = filter(values, value -> true);
            result.sort(Comparator.comparing(key, Comparator.nullsLast(Comparator.naturalOrder())));
            return result;
        }

        public static String join(Collection<String> values) {
            return isBlank(values) ? "" : String.join(",", values);
        }

        public static <T, K> Map<K, List<T>> convertGroup(Collection<T> values, Function<T, K> key) {
            return convertGroup(values, key, Function.identity());
        }

        public static <T, K, V> Map<K, List<V>> convertGroup(Collection<T> values, Function<T, K> key, Function<T, V> value) {
            Map<K, List<V>> result = new LinkedHashMap<>();
            filter(values, item -> true).forEach(item -> result.computeIfAbsent(key.apply(item), k -> new ArrayList<>()).add(value.apply(item)));
            return result;
        }

        public static <T, K> Map<K, List<T>> convertGroupWithFilter(Collection<T> values, Predicate<T> filter, Function<T, K> key) {
            return convertGroup(filter(values, filter), key, Function.identity());
        }

        public static <T, K> Map<K, T> convertMap(Collection<T> values, Function<T, K> key) {
            return convertMap(values, key, Function.identity());
        }

        public static <T, K, V> Map<K, V> convertMap(Collection<T> values, Function<T, K> key, Function<T, V> value) {
            Map<K, V> result = new LinkedHashMap<>();
            if (isNotBlank(values)) {
                values.forEach(item -> result.put(key.apply(item), value.apply(item)));
            }
            return result;
        }
    }

    public static class Json {

        private static final ObjectMapper MAPPER = new ObjectMapper()
                .registerModule(new JavaTimeModule())
                .disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS)
                .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

        public static String toJsonStr(Object value) {
            try {
                return MAPPER.writeValueAsString(value);
            } catch (JsonProcessingException e) {
                throw new IllegalArgumentException(e);
            }
        }

        public static <T> T toBean(String json, TypeReference<T> type) {
            if (Str.isBlank(json)) {
                return null;
            }
            try {
                return MAPPER.readValue(json, type);
            } catch (JsonProcessingException e) {
                throw new IllegalArgumentException(e);
            }
        }

        public static Map<String, Object> toMap(String json) {
            return toBean(json, new TypeReference<>() {});
        }

        public static Map<String, Object> objToMap(Object value) {
            return null == value ? new HashMap<>() : MAPPER.convertValue(value, new TypeReference<LinkedHashMap<String, Object>>() {});
        }

        static Object convert(Object value, JavaType type) {
            return MAPPER.convertValue(value, type);
        }
    }

    public static class Bean {

        /**
         * Copies same-named properties: enum and String by name, List and String as JSON text,
         * anything else through a JSON conversion. A null source gives null.
         */
        public static <T> T copy(Object source, Class<T> targetClass) {
            if (null == source) {
                return null;
            }
            T target = BeanUtils.instantiateClass(targetClass);
            for (PropertyDescriptor targetProperty : BeanUtils.getPropertyDescriptors(targetClass)) {
                PropertyDescriptor sourceProperty = BeanUtils.getPropertyDescriptor(source.getClass(), targetProperty.getName());
                if (null == targetProperty.getWriteMethod() || null == sourceProperty || null == sourceProperty.getReadMethod()) {
                    continue;
                }
                try {
                    Object value = sourceProperty.getReadMethod().invoke(source);
                    if (null != value) {
                        targetProperty.getWriteMethod().invoke(target, convert(value, ResolvableType.forMethodParameter(targetProperty.getWriteMethod(), 0)));
                    }
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
            return target;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private static Object convert(Object value, ResolvableType type) {
            Class<?> targetType = type.resolve(Object.class);
            if (targetType == String.class) {
                if (value instanceof Enum<?> e) {
                    return e.name();
                }
                return value instanceof String ? value : Json.toJsonStr(value);
            }
            if (targetType.isEnum() && value instanceof String s) {
                return Str.isBlank(s) ? null : Enum.valueOf((Class<Enum>) targetType, s);
            }
            if (value instanceof String s && Collection.class.isAssignableFrom(targetType)) {
                return Str.isBlank(s) ? null : Json.convert(Json.toBean(s, new TypeReference<List<Object>>() {}), Json.MAPPER.getTypeFactory().constructType(type.getType()));
            }
            if (targetType.isInstance(value) && !(value instanceof Collection) && !(value instanceof Map)) {
                return value;
            }
            return Json.convert(value, Json.MAPPER.getTypeFactory().constructType(type.getType()));
        }
    }

    public static class DateTime {

        public static String duration(LocalDateTime start, LocalDateTime end) {
            Duration duration = Duration.between(start, end);
            return Str.format("{}天{}小时{}分钟", duration.toDays(), duration.toHoursPart(), duration.toMinutesPart());
        }

        public static class Formatter {

            private static final DateTimeFormatter SIMPLE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

            public static String simple() {
                return simple(LocalDateTime.now());
            }

            public static String simple(LocalDateTime value) {
                return null == value ? null : SIMPLE.format(value);
            }
        }
    }

    public static class Velocity {

        private static final VelocityEngine ENGINE = new VelocityEngine();

        static {
            ENGINE.setProperty(RuntimeConstants.RESOURCE_LOADERS, "classpath");
            ENGINE.setProperty("resource.loader.classpath.class", ClasspathResourceLoader.class.getName());
            ENGINE.init();
        }

        private final VelocityContext context = new VelocityContext();

        public static Velocity instance() {
            return new Velocity();
        }

        public Velocity context(String key, Object value) {
            this.context.put(key, value);
            return this;
        }

        public String generate(String template) {
            StringWriter writer = new StringWriter();
            ENGINE.getTemplate(template, StandardCharsets.UTF_8.name()).merge(this.context, writer);
            return writer.toString();
        }
    }

    public static class Zip {

        private final Map<String, String> entries = new LinkedHashMap<>();

        public static Zip instance() {
            return new Zip();
        }

        public Zip entry(String name, String content) {
            this.entries.put(name, content);
            return this;
        }

        public void write(OutputStream outputStream) {
            try (ZipOutputStream zip = new ZipOutputStream(outputStream, StandardCharsets.UTF_8)) {
                for (Map.Entry<String, String> entry : this.entries.entrySet()) {
                    zip.putNextEntry(new ZipEntry(entry.getKey().replaceFirst("^/", "")));
                    zip.write(entry.getValue().getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
