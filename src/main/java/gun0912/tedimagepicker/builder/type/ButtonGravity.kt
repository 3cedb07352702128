package gun0912.tedimagepicker.builder.type

/** Where the picker's done button sits. */
enum class ButtonGravity {
    TOP, BOTTOM
}
