/*
 * Writes a minimal SQLAlchemy library and a models file into a temporary project, then reads back
 * the type the host's type evaluation gives each top-level name and each class attribute. The
 * expected types show columns typed by their type class's python_type, relationships as lists of
 * the target model, Mapped annotations unwrapped, the declarative base as a class type and model
 * calls as instances. A second test covers attribute access on class versus instance and engine
 * creation.
 */
package com.intellij.python.pro.sqlalchemy

import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiManager
import com.jetbrains.python.psi.PyFile
import com.jetbrains.python.psi.PyTargetExpression
import com.jetbrains.python.psi.types.TypeEvalContext
import host.HostApplication
import host.HostProject
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class SQLAlchemyTypeProviderTest {
  /** The few SQLAlchemy names the models use, at their places in the library. */
  private val library = mapOf(
    "sqlalchemy/__init__.py" to "from .sql.schema import Column\nfrom .sql.sqltypes import Integer, String\n",
    "sqlalchemy/sql/schema.py" to "class Column:\n    pass\n",
    "sqlalchemy/sql/sqltypes.py" to listOf("String" to "str", "Integer" to "int").joinToString("") { (name, type) ->
      "class $name:\n    @property\n    def python_type(self):\n        return $type\n"
    },
    "sqlalchemy/orm/__init__.py" to "from .decl_api import declarative_base\nfrom .base import Mapped\ndef relationship(argument, secondary=None):\n    pass\n",
    "sqlalchemy/orm/base.py" to "class Mapped:\n    pass\n",
    "sqlalchemy/orm/decl_api.py" to "class DeclarativeBase:\n    pass\ndef declarative_base():\n    pass\n",
    "sqlalchemy/orm/attributes.py" to "class InstrumentedAttribute:\n    pass\n",
    "sqlalchemy/engine/__init__.py" to "def create_engine(url, strategy=None):\n    pass\n",
    "sqlalchemy/engine/base.py" to "class Engine:\n    pass\n")

  /**
   * Uses the column forms the provider must handle: a type class, an instance of one, a column
   * name before a type reached through the module alias, a Mapped annotation and a relationship by
   * class name.
   */
  private val models = """
    import sqlalchemy as sa
    from sqlalchemy import Column, Integer, String
    from sqlalchemy.orm import Mapped, declarative_base, relationship

    Base = declarative_base()

    class Address(Base):
        id = Column(Integer)

    class User(Base):
        id = Column("id", sa.Integer)
        name = Column(String())
        nickname: Mapped[str]
        addresses = relationship("Address", secondary="user_addresses")

    user = User()
    """.trimIndent()

  /** "Class.name: type" of each assigned name of the models file, as the host's type evaluation gives them. */
  private fun types(dir: Path, models: String): List<String> {
    HostApplication.start()
    val project = HostProject(dir)
    (library + ("models.py" to models)).forEach { (path, text) ->
      Files.createDirectories(dir.resolve(path).parent)
      Files.writeString(dir.resolve(path), text)
    }
    val file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("models.py"))) as PyFile
    // Top-level names come first and then each class's attributes in class order, which gives the
    // order of the expected lists.
    val targets = file.topLevelAttributes + file.topLevelClasses.flatMap { it.classAttributes }
    val context = TypeEvalContext.codeAnalysis(project, file)
    // A name with no inferred type prints as "null", because the type's name is interpolated
    // directly.
    return targets.map { "${it.containingClass?.let { c -> c.name + "." } ?: ""}${it.name}: ${context.getType(it)?.name}" }
  }

  @Test
  fun `the registered provider types columns, relationships, annotations, the declarative base and model constructors`(@TempDir dir: Path) {
    // For example, Address.id is int because Integer's python_type returns int, and User.addresses
    // is list[Address] from the "Address" string.
    assertEquals(listOf("Base: type[DeclarativeBase]", "user: User", "Address.id: int", "User.id: int", "User.name: str",
                        "User.nickname: str", "User.addresses: list[Address]"),
                 types(dir, models))
  }

  @Test
  fun `columns read on the model class are instrumented attributes, and the engine follows the strategy`(@TempDir dir: Path) {
    // The import is inserted right after the first import line so that create_engine is available
    // to the lines appended at the end.
    val source = models.replaceFirst("import sqlalchemy as sa", "import sqlalchemy as sa\nfrom sqlalchemy.engine import create_engine") + "\n" + """
      by_class = User.name
      by_instance = user.name
      engine = create_engine("sqlite://")
      unknown_engine = create_engine("sqlite://", strategy="other")
      """.trimIndent()
    // The filter keeps only the new lines. The same column reads as an InstrumentedAttribute on
    // the class and as str on an instance, and an engine with an unknown strategy has no type.
    assertEquals(listOf("by_class: InstrumentedAttribute", "by_instance: str", "engine: Engine", "unknown_engine: null"),
                 types(dir, source).filter { it.startsWith("by_") || it.contains("engine") })
  }
}
