/*
 * Immutable value holding one school's id, display name and pinyin, each set once in the
 * constructor.
 */
package brameza.commerce.views.select_school;

/**
 * 学校：编号、名称和拼音
 */
final class School {
    private final String id;
    private final String name;
    private final String pinyin;

    School(String id, String name, String pinyin) {
        this.id = id;
        this.name = name;
        this.pinyin = pinyin;
    }

    String getId() {
        return id;
    }

    String getName() {
        return name;
    }

    String getPinyin() {
        return pinyin;
    }
}
