package brameza.commerce.views.select_school;

/**
 * Posted by a school row when it is tapped.
 */
final class SchoolSelectedEvent {
    final School school;

    SchoolSelectedEvent(School school) {
        this.school = school;
    }
}
