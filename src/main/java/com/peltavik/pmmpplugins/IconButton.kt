/*
 * Inflates the icon_button layout into this frame and fills its image and text views from XML
 * attributes: icon and text are required, and cardEnabled is optional. Construction reads and
 * recycles the styled attributes, then sets the card's enabled state and the views, and installs a
 * TouchHandler. Later writes to icon or text go through setters that update the views directly.
 */
package com.peltavik.pmmpplugins

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import touch.TouchHandler

class IconButton @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet
) : FrameLayout(context, attrs) {
  var icon: Int = 0
    set(value) {
      layout.findViewById<AppCompatImageView>(R.id.icon).setImageResource(value)
      field = value
    }
  var text: String = ""
    set(value) {
      layout.findViewById<MaterialTextView>(R.id.text).text = value
      field = value
    }
  private var cardEnabled: Boolean = true
  /**
   * Because inflate is given this view as the root, it attaches the layout and returns this view
   * itself, so the cast holds and layout refers to this same view.
   */
  val layout = inflate(context, R.layout.icon_button, this) as IconButton
  private val card = layout.findViewById<MaterialCardView>(R.id.button)

  init {
    context.theme.obtainStyledAttributes(
        attrs,
        R.styleable.IconButton,
        0, 0
    ).apply {
      // The attributes go back to their pool on every path, the throwing ones too.
      try {
        // A missing icon or text attribute aborts construction with IllegalArgumentException.
        if (!hasValue(R.styleable.IconButton_icon)) {
          throw IllegalArgumentException("Attribute not defined in set.")
        }
        icon = getResourceId(R.styleable.IconButton_icon, 0)
        cardEnabled = getBoolean(R.styleable.IconButton_cardEnabled, true)
        if (!hasValue(R.styleable.IconButton_text)) {
          throw IllegalArgumentException("Attribute not defined in set.")
        }
        text = getString(R.styleable.IconButton_text)
            ?: throw IllegalStateException("Attribute value could not be coerced to String.")
      } finally {
        recycle()
      }
    }
    card.isEnabled = cardEnabled

    layout.findViewById<AppCompatImageView>(R.id.icon).setImageResource(icon)
    layout.findViewById<MaterialTextView>(R.id.text).text = text
    setOnTouchListener(TouchHandler(this, 1))
  }

  fun setTextColor(color: Int) {
    layout.findViewById<MaterialTextView>(R.id.text).setTextColor(color)
  }

  val textColor: Int
    get() {
      return 0
    }

  /**
   * The colour goes to the card, and the frame's own background is left unchanged.
   */
  override fun setBackgroundColor(color: Int) {
    card.setCardBackgroundColor(color)
  }
}
